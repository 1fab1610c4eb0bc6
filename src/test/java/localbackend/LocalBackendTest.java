/*
 * Drives LocalBackend over real HTTP through HttpURLConnection. It covers the short-code sign-in
 * flow and the placeholder images. get asserts a 200 before returning the body text, status sends
 * a form body and returns only the response code, and json parses text with the backend's own Json
 * parser. The backend starts on a free port before each test and stops after.
 */
package localbackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A short code stays pending until it is confirmed; only then does the poll carry a refresh token that buys an access token. */
public class LocalBackendTest {
    private final LocalBackend backend = new LocalBackend();

    @Before
    public void setUp() throws IOException {
        backend.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shortCodeIsPendingUntilConfirmedThenThePollGivesAToken() throws IOException {
        // Requesting a code with an empty currentSubscriptions value returns the code to poll on.
        String code = (String) json(get("/vms/shortcode/v1?deviceId=d1&deviceType=androidtv&authTypes=adobe&currentSubscriptions=")).get("code");

        Map<String, Object> pending = json(get("/vms/shortcode/v1/status?shortcode=" + code));
        assertTrue(((Map<?, ?>) pending.get("subscriptions")).isEmpty());
        assertFalse(pending.containsKey("refreshToken"));
        // A refresh token the backend never issued is refused with 401.
        assertEquals(401, status("POST", "/vms/examplemedia/oauth/v1/client/exampleapp/accessToken.json", form("not-issued")));

        // The admin confirm call takes an empty body and names the subscription provider.
        assertEquals(200, status("POST", "/admin/shortcode/confirm?code=" + code + "&provider=subscription", ""));

        Map<String, Object> confirmed = json(get("/vms/shortcode/v1/status?shortcode=" + code));
        assertEquals("y", ((Map<?, ?>) confirmed.get("subscriptions")).get("subscription"));
        String refreshToken = (String) confirmed.get("refreshToken");
        // Only the refresh token from the confirmed poll buys an access token.
        assertEquals(200, status("POST", "/vms/examplemedia/oauth/v1/client/exampleapp/accessToken.json", form(refreshToken)));
    }

    /** Placeholder images are one solid colour taken from the path: the same path gives the same colour, two paths two colours. */
    @Test
    public void aPlaceholderImageTakesItsColourFromItsPath() throws IOException {
        int huddle = colour("/images/show-huddle.png");
        assertEquals(huddle, colour("/images/show-huddle.png"));
        // A pixel away from the corner matches the corner colour as well.
        assertEquals(huddle, ImageIO.read(new URL(backend.getBaseUrl() + "/images/show-huddle.png")).getRGB(15, 8));
        // A path that differs only in its suffix must give a different colour.
        assertNotEquals(huddle, colour("/images/show-huddle-active.png"));
    }

    /**
     * getRGB returns the top-left pixel as a packed ARGB int, which the tests compare directly.
     */
    private int colour(String path) throws IOException {
        return ImageIO.read(new URL(backend.getBaseUrl() + path)).getRGB(0, 0);
    }

    private String form(String refreshToken) {
        // Values are appended without URL-encoding, so this form holds only for tokens without
        // reserved characters.
        return "client_id=" + backend.getClientId() + "&client_secret=" + backend.getClientSecret()
            + "&grant_type=refresh_token&refresh_token=" + refreshToken;
    }

    private String get(String path) throws IOException {
        // The status is asserted first so that an error fails as an assertion, before
        // getInputStream would throw.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private int status(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // setDoOutput makes the connection write a body, even an empty one.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Returns the status without reading the body, and an error status does not throw here.
        return c.getResponseCode();
    }

    /**
     * The cast is unchecked, so a JSON value that is not an object fails only later, when a caller
     * reads from the map.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String text) {
        return (Map<String, Object>) Json.parse(text);
    }
}
