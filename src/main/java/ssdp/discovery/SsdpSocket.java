/*
 * Wraps the two UDP sockets used by an SSDP search. A datagram socket on an ephemeral port sends
 * M-SEARCH messages to the multicast group and receives the unicast replies. A multicast socket on
 * port 1900 receives announcements and searches sent to the group. Both receive methods read one
 * datagram and pass its text to parseResponse, which returns a DeviceInfo only when the ST or NT
 * header names one of five supported targets. Sending and receiving open the sockets first if
 * openSockets has not yet succeeded.
 */
package ssdp.discovery;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.util.Scanner;

import welvatra.Logger;

public class SsdpSocket {
	public static final String TAG = "e";

	private MulticastSocket multicastSocket;
	private DatagramSocket unicastSocket;

	private InetAddress multicastGroup;

	private boolean socketOpen = false;

	/**
	 * Example: the DIAL URN gives the request line, HOST, MAN, MX: 3 and ST lines, each ending in
	 * CRLF, followed by the empty line that ends the header block.
	 */
	public static String buildSearchMessage(String searchTarget) {
		String search = "M-SEARCH * HTTP/1.1\r\n" +
				"HOST: 239.255.255.250:1900\r\n" +
				"MAN: \"ssdp:discover\"\r\n" +
				"MX: 3\r\n" +
				"ST: " + searchTarget +
				"\r\n" + "\r\n";

		return search;
	}

	/**
	 * Matches are exact and case-sensitive. Any other value, including NONE when neither ST nor NT
	 * appeared, makes parseResponse return null.
	 */
	private boolean isSupportedTarget(String searchTarget) {
        return (	"urn:dial-multiscreen-org:service:dial:1".equals(searchTarget)
                || 	"roku:ecp".equals(searchTarget)
                || 	"urn:lge-com:service:webos-second-screen:1".equals(searchTarget)
                || 	"urn:schemas-upnp-org:device:MediaRenderer:1".equals(searchTarget)
                || 	"urn:schemas-sony-com:service:ScalarWebAPI:1".equals(searchTarget));
	}

	private DeviceInfo parseResponse(String response) {

		// An empty or all-whitespace datagram has no first line and is ignored.
		Scanner s = new Scanner(response.trim());
		if (!s.hasNextLine()) return null;
		String line = s.nextLine();

		// Filter our own M-SEARCH messages. We'll just log and return null.
		if (line.startsWith("M-SEARCH")) {
			Logger.verbose(TAG, "Received M-SEARCH message - ignoring.");
			return null;
		} else if (line.equalsIgnoreCase("NOTIFY * HTTP/1.1")) {
			Logger.verbose(TAG, "Received multicast NOTIFY");
		}

		// Headers missing from the message keep NONE.
		String location = "NONE";
		String usn = "NONE";
		String searchTarget = "NONE";
		String nts = "NONE";
		String server = "NONE";

		// Scan through each line of the response
		while (s.hasNextLine()) {
			String next = s.nextLine();
			// A header line without ':' gives -1 here and is skipped.
			int pos = next.indexOf(':');
			if (pos < 0) continue;
			String firstPart = next.substring(0, pos);
			// Only the first colon splits the line, so a LOCATION value with a scheme and port
			// keeps its later colons intact.
			String restOfLine = next.substring(pos + 1).trim();

			if (firstPart.equalsIgnoreCase("LOCATION")) {
				location = restOfLine;
			} else if (firstPart.equalsIgnoreCase("ST") || firstPart.equalsIgnoreCase("NT")) {
				searchTarget = restOfLine;
			} else if (firstPart.equalsIgnoreCase("NTS")) {
				nts = restOfLine;
			} else if (firstPart.equalsIgnoreCase("SERVER")) {
				server = restOfLine;
			} else if (firstPart.equalsIgnoreCase("USN")) {
				usn = restOfLine;
			}
		}

		// Derive the IP from the location URL
		Uri parsedLocation = Uri.parse(location);
		// When location is still NONE, the parsed URI has no host, so ipAddress is null.
		String ipAddress = parsedLocation.getHost();

		Logger.verbose(TAG, "==========SSDP multicast message========");
		Logger.verbose(TAG, "firstLine:" + line);
		Logger.verbose(TAG, "location:" + location);
		Logger.verbose(TAG, "st:" + searchTarget);
		Logger.verbose(TAG, "nts:" + nts);
		Logger.verbose(TAG, "usn:" + usn);
		Logger.verbose(TAG, "server:" + server);
		Logger.verbose(TAG, "ip:" + (ipAddress != null? ipAddress : "null"));
		Logger.verbose(TAG, "=======================================");

		// Skip results that do not match our list of targets
		if(!isSupportedTarget(searchTarget))
			return null;

		return new DeviceInfo(searchTarget, ipAddress, server, usn, location);
	}

	public void close() {
		if(unicastSocket == null) return;
		// If the unicast socket is null, nothing was opened, because openSockets creates it first.
		unicastSocket.close();

		if(multicastSocket == null) return;

		try {
			// A failure to leave the group is only logged, so the multicast socket is still closed
			// below.
			multicastSocket.leaveGroup(multicastGroup);
		} catch (IOException e) {
			Logger.warning(TAG, "IOException " + e.toString());
		}

		multicastSocket.close();
	}

	public void sendSearch(String value) throws IOException {
		if (!socketOpen) {
			openSockets();
		}

		try {
			String searchMessage = buildSearchMessage(value);

			Logger.verbose(TAG, "Sending search message =" + searchMessage);

			byte[] data = searchMessage.getBytes();
			// Sent from the unicast socket, so replies come back to that socket's port and are
			// read by receiveUnicast.
			DatagramPacket searchPacket = new DatagramPacket(data, data.length, multicastGroup, 1900);

			unicastSocket.send(searchPacket);
		} catch (IOException e) {
			Logger.warning(TAG, "Could not send SSDP request " + e.toString());
			throw e;
		}
	}

	public void openSockets() throws IOException {

		try {
			unicastSocket = new DatagramSocket();
			unicastSocket.setReuseAddress(true);

			// The ssdp.group system property can replace the group address; the group is joined
			// only if the address is a multicast address.
			multicastGroup = InetAddress.getByName(System.getProperty("ssdp.group", "239.255.255.250"));

			multicastSocket = new MulticastSocket(1900);
			multicastSocket.setReuseAddress(true);
			if (multicastGroup.isMulticastAddress()) multicastSocket.joinGroup(multicastGroup);
			multicastSocket.setBroadcast(true);

			socketOpen = true;
		} catch (SocketException e) {
			Logger.warning(TAG, "Could not create SSDP client socket. " + e.toString());
			throw e;
		}
	}

	public DeviceInfo receiveMulticast() throws IOException {
		if (!socketOpen) {
			openSockets();
		}

		// A datagram longer than 4096 bytes is cut to the buffer size. Only getLength bytes are
		// decoded, using the platform default charset.
		byte[] inbuff = new byte[4096];
		DatagramPacket inpacket = new DatagramPacket(inbuff, inbuff.length);

		Logger.verbose("BelsarioSSDPSocket", "Waiting for multicast SSDP response");
		multicastSocket.receive(inpacket);

		Logger.verbose("BelsarioSSDPSocket", "Received multicast SSDP response");

		// Get the data out of the packet.
		String response = new String(inpacket.getData(), 0, inpacket.getLength());

		return parseResponse(response);
	}

	public DeviceInfo receiveUnicast() throws IOException {
		if (!socketOpen) {
			openSockets();
		}

		byte[] inbuff = new byte[4096];
		DatagramPacket inpacket = new DatagramPacket(inbuff, inbuff.length);

		Logger.verbose("BelsarioSSDPSocket", "Waiting for unicast SSDP response");
		unicastSocket.receive(inpacket);

		Logger.verbose("BelsarioSSDPSocket", "Received unicast SSDP response");

		// Get the data out of the packet.
		String response = new String(inpacket.getData(), 0, inpacket.getLength());

		return parseResponse(response);
	}
}
