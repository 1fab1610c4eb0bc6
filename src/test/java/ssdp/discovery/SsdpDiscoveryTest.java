package ssdp.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.xml.parsers.SAXParserFactory;

/**
 * A test on loopback plays the TV's DIAL server: it answers an M-SEARCH with a unicast response,
 * then its device description is parsed into the same DeviceInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class SsdpDiscoveryTest {

    private final SsdpSocket socket = new SsdpSocket();
    private DatagramSocket unicast;

    @After
    public void close() {
        if (unicast != null) {
            unicast.close();
        }
    }

    /** Gives the SSDP socket a unicast socket bound to loopback, so nothing joins a multicast group. */
    private int openOnLoopback() throws Exception {
        unicast = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        unicast.setSoTimeout(5000);
        set("unicastSocket", unicast);
        set("socketOpen", true);
        return unicast.getLocalPort();
    }

    private void set(String name, Object value) throws Exception {
        Field field = SsdpSocket.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(socket, value);
    }

    private void answer(int port, String response) throws Exception {
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            byte[] data = response.getBytes("UTF-8");
            device.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
        }
    }

    @Test
    public void dialResponseOnLoopbackIsParsedIntoADeviceAndItsDescriptionFillsIt() throws Exception {
        assertTrue(SsdpSocket.buildSearchMessage("urn:dial-multiscreen-org:service:dial:1")
                .contains("ST: urn:dial-multiscreen-org:service:dial:1\r\n\r\n"));
        int port = openOnLoopback();

        answer(port, "HTTP/1.1 200 OK\r\n"
                + "LOCATION: http://127.0.0.1:8765/dd.xml\r\n"
                + "ST: urn:dial-multiscreen-org:service:dial:1\r\n"
                + "SERVER: Linux/4.9 UPnP/1.0 Test/1.0\r\n"
                + "USN: uuid:0123456789abcdef0123456789abcdef::urn:dial-multiscreen-org:service:dial:1\r\n"
                + "\r\n");
        DeviceInfo device = socket.receiveUnicast();

        assertTrue(device.isDial);
        assertEquals("127.0.0.1", device.internalIp);
        assertEquals("http://127.0.0.1:8765/dd.xml", device.xmlUrl);
        assertEquals("Linux/4.9 UPnP/1.0 Test/1.0", device.server);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(
                "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                        + "<deviceType>urn:schemas-upnp-org:device:tvdevice:1</deviceType>"
                        + "<friendlyName>Living Room TV</friendlyName>"
                        + "<manufacturer>Acme</manufacturer><modelName>TV-1</modelName>"
                        + "<UDN>uuid:0123456789abcdef0123456789abcdef</UDN>"
                        + "</device></root>")), new DeviceDescriptionParser(device));

        assertEquals("Living Room TV", device.friendlyName);
        assertEquals("Acme", device.manufacturer);
        assertEquals("TV-1", device.modelName);
        assertEquals("uuid:0123456789abcdef0123456789abcdef", device.deviceId);
    }

    /** The ssdp.group setting (set by the build for tests) sends the M-SEARCH to this machine. */
    @Test(timeout = 10000)
    public void searchGoesToTheConfiguredGroupOnLoopback() throws Exception {
        System.setProperty("ssdp.group", "127.0.0.1");
        socket.openSockets();
        try {
            socket.sendSearch("urn:dial-multiscreen-org:service:dial:1");
            // Our own M-SEARCH comes back on the SSDP port and is ignored.
            assertNull(socket.receiveMulticast());
        } finally {
            socket.close();
        }
    }

    @Test
    public void ownSearchAndUnsupportedTargetsGiveNoDevice() throws Exception {
        int port = openOnLoopback();

        answer(port, SsdpSocket.buildSearchMessage("urn:dial-multiscreen-org:service:dial:1"));
        assertNull(socket.receiveUnicast());

        answer(port, "HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:1/x.xml\r\nST: upnp:rootdevice\r\nUSN: uuid:1\r\n\r\n");
        assertNull(socket.receiveUnicast());
    }
}
