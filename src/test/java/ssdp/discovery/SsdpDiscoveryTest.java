/*
 * Checks SSDP discovery entirely over loopback. A unicast socket is planted in SsdpSocket by
 * reflection, a fake device sends a search response to it, and receiveUnicast must build a
 * DeviceInfo from that response. An HttpServer then serves the description XML and an
 * Application-URL header, and SsdpScanner.fetchDeviceInfo must fill the device from them. The
 * scanner reports through a listener, so the test idles Robolectric's main looper until a result
 * arrives. The other tests check the ssdp.group setting and confirm that the app's own M-SEARCH
 * and a response for an unsupported target both give null.
 */
package ssdp.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import welvatra.CommandError;

/**
 * A test on loopback plays the TV's DIAL server: it answers an M-SEARCH with a unicast response,
 * then the app fetches and parses its device description into the same DeviceInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class SsdpDiscoveryTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh SsdpSocket.
     */
    private final SsdpSocket socket = new SsdpSocket();
    private DatagramSocket unicast;

    @After
    public void close() {
        // Stays null in the test that opens real sockets through openSockets, because that test
        // never calls openOnLoopback.
        if (unicast != null) {
            unicast.close();
        }
    }

    /** Gives the SSDP socket a unicast socket bound to loopback, so nothing joins a multicast group. */
    private int openOnLoopback() throws Exception {
        // Port 0 lets the system pick a free port. The timeout makes a receive that gets no packet
        // throw SocketTimeoutException after five seconds instead of hanging the test.
        unicast = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        unicast.setSoTimeout(5000);
        set("unicastSocket", unicast);
        set("socketOpen", true);
        return unicast.getLocalPort();
    }

    /**
     * The names must match SsdpSocket's private fields, or getDeclaredField throws
     * NoSuchFieldException and the test fails.
     */
    private void set(String name, Object value) throws Exception {
        Field field = SsdpSocket.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(socket, value);
    }

    /**
     * Sends from a throwaway socket on a free port, so each answer arrives as one datagram from
     * 127.0.0.1.
     */
    private void answer(int port, String response) throws Exception {
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            byte[] data = response.getBytes("UTF-8");
            device.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
        }
    }

    @Test
    public void dialResponseOnLoopbackIsParsedIntoADeviceAndItsDescriptionFillsIt() throws Exception {
        // The search text must end with the ST header followed by the blank line that closes the
        // message.
        assertTrue(SsdpSocket.buildSearchMessage("urn:dial-multiscreen-org:service:dial:1")
                .contains("ST: urn:dial-multiscreen-org:service:dial:1\r\n\r\n"));
        // The TV's own DIAL server: its description names the device in the UPnP namespace, and
        // the Application-URL header gives the control URL.
        HttpServer dial = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dial.createContext("/dd.xml", exchange -> {
            byte[] body = ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:schemas-upnp-org:device:tvdevice:1</deviceType>"
                    + "<friendlyName>Living Room TV</friendlyName>"
                    + "<manufacturer>Acme</manufacturer><modelName>TV-1</modelName>"
                    + "<UDN>uuid:0123456789abcdef0123456789abcdef</UDN>"
                    + "</device></root>").getBytes("UTF-8");
            // Headers must be added before sendResponseHeaders, because that call sends them.
            exchange.getResponseHeaders().add("Application-URL", "http://127.0.0.1:8008/apps/");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        dial.start();
        try {
            int port = openOnLoopback();
            // Built from the port the server actually bound, since it was created with port 0.
            String location = "http://127.0.0.1:" + dial.getAddress().getPort() + "/dd.xml";
            answer(port, "HTTP/1.1 200 OK\r\n"
                    + "LOCATION: " + location + "\r\n"
                    + "ST: urn:dial-multiscreen-org:service:dial:1\r\n"
                    + "SERVER: Linux/4.9 UPnP/1.0 Test/1.0\r\n"
                    + "USN: uuid:0123456789abcdef0123456789abcdef::urn:dial-multiscreen-org:service:dial:1\r\n"
                    + "\r\n");
            DeviceInfo device = socket.receiveUnicast();

            assertTrue(device.isDial);
            assertEquals("127.0.0.1", device.internalIp);
            assertEquals(location, device.xmlUrl);
            assertEquals("Linux/4.9 UPnP/1.0 Test/1.0", device.server);

            // The scanner fetches the description of each device it finds, as discovery does.
            List<DeviceInfo> found = new ArrayList<>();
            SsdpScanner scanner = new SsdpScanner();
            scanner.addListener(new SsdpScanner.ScanListener() {
                @Override
                public void onDeviceFound(DeviceInfo service) {
                    found.add(service);
                }

                @Override
                public void onDeviceFailed(DeviceInfo service, CommandError error) {
                    // Turns a fetch failure into an AssertionError that carries the error's
                    // message.
                    throw new AssertionError(error.getMessage());
                }
            });
            scanner.fetchDeviceInfo(device);
            // Waits at most 250 × 20 ms = 5 s. Each pass idles the main looper so callbacks posted
            // to it run, and the loop stops as soon as one device is found.
            for (int i = 0; i < 250 && found.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, found.size());
            assertEquals("Living Room TV", device.friendlyName);
            assertEquals("Acme", device.manufacturer);
            assertEquals("TV-1", device.modelName);
            assertEquals("uuid:0123456789abcdef0123456789abcdef", device.deviceId);
            // This value comes from the Application-URL response header, not from the description
            // XML.
            assertEquals("http://127.0.0.1:8008/apps/", device.controlUrl);
        } finally {
            dial.stop(0);
        }
    }

    /** The ssdp.group setting (set by the build for tests) sends the M-SEARCH to this machine. */
    @Test(timeout = 10000)
    public void searchGoesToTheConfiguredGroupOnLoopback() throws Exception {
        // Must be set before the sockets open and the search goes out.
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
        // Each receiveUnicast reads one datagram, so every answer is checked right after it is
        // sent.
        assertNull(socket.receiveUnicast());

        // The response has LOCATION and USN, but its ST is upnp:rootdevice rather than the DIAL
        // service type, so it still gives no device.
        answer(port, "HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:1/x.xml\r\nST: upnp:rootdevice\r\nUSN: uuid:1\r\n\r\n");
        assertNull(socket.receiveUnicast());
    }
}
