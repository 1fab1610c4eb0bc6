// Stand-in for the backend servers the app calls (content API, geo, stream tokens, short codes, access OAuth, TV-provider pass, FMS, images at the size asked for, player tracker config, media and comScore collection, second-screen SDK config and metrics): one local HTTP server on 127.0.0.1.
package localbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the catalog and the other backend answers from the data files beside this class
 * (data/*.json), and issues and checks short codes, refresh and access tokens, stream tokens and
 * TV-provider sessions. Sign-in and entitlement answer "not signed in / not entitled" until a call
 * under /admin/ (or the matching public method here) sets otherwise.
 *
 * <p>Start in a test with {@code new LocalBackend().start(port)} and end with {@link #stop()}; from
 * the command line: {@code java -cp target/classes localbackend.LocalBackend [port]}.
 */
public class LocalBackend {
    /** The port BuildInfo points the app at. */
    public static final int DEFAULT_PORT = 8765;
    /** Key the catalog's subscription blocks get unless {@link #setSubscriptionKey} names another. */
    public static final String DEFAULT_SUBSCRIPTION_KEY = "subscription";
    /** The provider whose sign-in lives at the TV-provider pass service. */
    public static final String PASS_PROVIDER = "adobe";

    private static final String OAUTH = "/vms/examplemedia/oauth/v1/client/";
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** Bytes a QR code holds per version (1-40) at the lowest error correction, byte mode. */
    private static final int[] QR_CAPACITY = {17, 32, 53, 78, 106, 134, 154, 192, 230, 271, 321, 367, 425, 458,
        520, 586, 644, 718, 792, 858, 929, 1003, 1091, 1171, 1273, 1367, 1465, 1528, 1628, 1732, 1840, 1952,
        2068, 2188, 2303, 2431, 2563, 2699, 2809, 2953};

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private String host;
    private String subscriptionKey = System.getProperty("localbackend.subscriptionKey", DEFAULT_SUBSCRIPTION_KEY);

    private Map<String, Object> access;
    private Map<String, Object> catalog;
    private Map<String, Object> tags;
    private final Map<String, String> rowTokens = new LinkedHashMap<>();
    private final Map<String, String> rowTitles = new HashMap<>();
    private String fullRefreshToken;
    private int diff429Left;

    private final Map<String, ShortCode> shortCodes = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final Map<String, AccessToken> accessTokens = new HashMap<>();
    private final Set<String> streamTokens = new HashSet<>();
    private final Map<String, PassSession> passSessions = new HashMap<>();
    private final Set<String> mediaTokens = new HashSet<>();
    /**
     * One counter numbers both OAuth users and pass sessions, starting at 1001, so an id is never
     * shared between the two, but neither kind gets consecutive ids.
     */
    private long nextUserId = 1001;

    private static final class ShortCode {
        final String deviceId;
        final long expiresAt;
        final Map<String, Object> subscriptions = new LinkedHashMap<>();
        String refreshToken;

        ShortCode(String deviceId, long expiresAt) {
            this.deviceId = deviceId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class User {
        final long userId;
        final boolean subscriber;

        User(long userId, boolean subscriber) {
            this.userId = userId;
            this.subscriber = subscriber;
        }
    }

    private static final class AccessToken {
        final User user;
        final long expiresAt;

        AccessToken(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private static final class PassSession {
        final String mvpd;
        final String userId;
        final Set<String> resources = new HashSet<>();

        PassSession(String mvpd, String userId) {
            this.mvpd = mvpd;
            this.userId = userId;
        }
    }

    /** An answer: status and body (JSON text, PNG bytes or nothing). */
    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public static void main(String[] args) throws IOException {
        LocalBackend backend = new LocalBackend();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Local backend at " + backend.getBaseUrl() + " (Ctrl-C ends it)");
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) with the shipped data. */
    public synchronized void start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        loadData();
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** Host root, as BuildInfo.getBaseUrl() gives it (no trailing slash). */
    public synchronized String getBaseUrl() {
        return host;
    }

    /** Names the key of the catalog's subscription-provider blocks (takes effect on the next start). */
    public synchronized void setSubscriptionKey(String key) {
        subscriptionKey = key;
    }

    public synchronized String getClientId() {
        return (String) access.get("clientId");
    }

    public synchronized String getClientSecret() {
        return (String) access.get("clientSecret");
    }

    // ---- admin: what a test or a person does on the other side of a sign-in -------------------

    /**
     * Marks an issued short code as activated for a provider; the next status poll reports it. For
     * the pass provider the code's device is also signed in at the pass service; any other provider
     * gets a refresh token for a new user (a subscriber unless {@code subscriber} is false).
     */
    public synchronized boolean confirmShortCode(String code, String provider, boolean subscriber) {
        ShortCode shortCode = liveShortCode(code);
        if (shortCode == null) return false;
        shortCode.subscriptions.put(provider, "y");
        if (PASS_PROVIDER.equals(provider)) {
            // Pass sign-in through a short code always uses this one MVPD; the admin sign-in call
            // can name another.
            signInPass(shortCode.deviceId, "harbourcable");
        } else {
            shortCode.refreshToken = newToken("rt");
            refreshTokens.put(shortCode.refreshToken, new User(nextUserId++, subscriber));
        }
        return true;
    }

    /** Signs a device in at the TV-provider pass service with an MVPD. */
    public synchronized void signInPass(String deviceId, String mvpd) {
        passSessions.put(String.valueOf(deviceId), new PassSession(mvpd, "pass-user-" + (nextUserId++)));
    }

    /** Lets a signed-in device play a resource; false when the device is not signed in. */
    public synchronized boolean entitlePass(String deviceId, String resource) {
        PassSession session = passSessions.get(String.valueOf(deviceId));
        if (session == null) return false;
        session.resources.add(resource);
        return true;
    }

    public synchronized void signOutPass(String deviceId) {
        passSessions.remove(String.valueOf(deviceId));
    }

    /** Changes a row's token (and title, when given), as a content change on the server would. */
    public synchronized String updateRow(String rowId, String title) {
        if (!rowTokens.containsKey(rowId)) return null;
        // The new token is the row id, a dash and the current nanosecond clock in base 36, so each
        // call gives a token that differs from the last.
        String token = rowId + "-" + Long.toString(System.nanoTime(), 36);
        rowTokens.put(rowId, token);
        if (title != null) rowTitles.put(rowId, title);
        return token;
    }

    /** Changes the page's full-refresh token, so the next diff asks for a full sync. */
    public synchronized String updateFullRefreshToken() {
        fullRefreshToken = "full-" + Long.toString(System.nanoTime(), 36);
        return fullRefreshToken;
    }

    /** The next {@code times} diff calls answer 429 Too Many Requests. */
    public synchronized void answerDiffWith429(int times) {
        diff429Left = times;
    }

    public synchronized boolean isStreamToken(String token) {
        return streamTokens.contains(token);
    }

    public synchronized boolean isMediaToken(String token) {
        return mediaTokens.contains(token);
    }

    // ---- data --------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void loadData() throws IOException {
        access = (Map<String, Object>) Json.parse(readData("access.json"));
        catalog = (Map<String, Object>) data("catalog.json");
        tags = (Map<String, Object>) data("tags.json");
        Map<String, Object> page = (Map<String, Object>) catalog.get("page");
        page.put("config", data("player-config.json"));
        fullRefreshToken = (String) page.get("fullRefreshToken");
        rowTokens.clear();
        rowTitles.clear();
        for (Object meta : (List<Object>) page.get("order")) {
            Map<String, Object> m = (Map<String, Object>) meta;
            rowTokens.put((String) m.get("id"), (String) m.get("token"));
        }
    }

    private Object data(String name) throws IOException {
        String text = readData(name)
            .replace("{{host}}", host)
            .replace("{{hostPort}}", host.substring("http://".length()))
            .replace("{{subscription}}", subscriptionKey)
            .replace("{{clientId}}", (String) access.get("clientId"))
            .replace("{{clientSecret}}", (String) access.get("clientSecret"));
        return Json.parse(text);
    }

    private static String readData(String name) throws IOException {
        try (InputStream in = LocalBackend.class.getResourceAsStream("data/" + name)) {
            if (in == null) throw new IOException("missing data file " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- routing -----------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The body is read outside the lock, then routing runs under the same monitor as the
            // public synchronized methods, so admin calls and requests from the four pool threads
            // never interleave on the shared maps.
            synchronized (this) {
                reply = route(method, path, query, body, exchange);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from routing, such as a bad number, a wrong JSON shape or a
            // JSON syntax error, becomes a 400 whose message is the exception's.
            reply = json(400, map("message", String.valueOf(e.getMessage())));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        // HttpServer takes -1 as the length of a reply with no body; 0 would mean chunked.
        if (reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(String method, String path, Map<String, String> q, byte[] body, HttpExchange exchange) {
        String m = method + " " + path;
        if (path.startsWith("/images/") && method.equals("GET")) return image(exchange.getRequestURI().toString(), path, q);
        if (path.startsWith("/admin/") && method.equals("POST")) return admin(path, q);
        if (path.startsWith("/ad/") && method.equals("GET")) return ads(path, q);
        if (path.startsWith("/config/") && method.equals("GET")) return raw(200, "consent-config.json");
        if (path.startsWith("/belsario/config/") && method.equals("GET")) return raw(200, "belsario-config.json");
        if (path.contains("/api/v1/")) return pass(method, path, q);
        if (path.startsWith(MEDIA_SESSIONS) && method.equals("POST")) return mediaCollection(path, body, exchange);
        // The catalog and its diff are served for the catalog's own menu only.
        if ((path.startsWith("/vms/kitchen-sink/") || path.startsWith("/vms/diff/"))
                && !((Map<?, ?>) catalog.get("page")).get("menuId").equals(q.get("menu"))) {
            return json(404, map("message", "no such menu: " + q.get("menu")));
        }
        switch (m) {
            case "GET /vms/kitchen-sink/v5": return json(200, catalogPage(q.get("rows")));
            case "GET /vms/diff/v5": return diff();
            case "GET /vms/content/by-tag/v1": return tagPage(q.get("tag"));
            case "GET /vms/vod/scoring/v1": return raw(200, "scores.json");
            case "GET /vms/segment-titles/v1": return segmentTitles();
            case "GET /geo": return geo(exchange);
            case "GET /tracking/config.json": return trackerConfig();
            case "POST /comscore/events": return comscoreEvent(body);
            case "GET /belsario/metrics": return json(200, map("status", "ok"));
            case "GET /vms/shortcode/v1": return issueShortCode(q);
            case "GET /vms/shortcode/v1/status": return shortCodeStatus(q.get("shortcode"));
            case "POST /vms/qrcode/v1": return qrCode(body);
            case "POST /vms/hls-token/v1/":
            case "POST /vms/hls-token/v1": return streamToken(body);
            case "POST /vms/fms/proxy/v1":
            case "POST /lookup": return fms(body);
            case "POST " + OAUTH + "exampleapp/accessToken.json": return accessToken(form(utf8(body)));
            case "POST " + OAUTH + "revokeToken.json": return revokeToken(form(utf8(body)));
            case "GET " + OAUTH + "exampleapp/userInfo.json": return userInfo(q.get("access_token"));
            default: return json(404, map("message", "no such endpoint: " + m));
        }
    }

    private Reply admin(String path, Map<String, String> q) {
        switch (path) {
            case "/admin/shortcode/confirm":
                boolean ok = confirmShortCode(q.get("code"), q.getOrDefault("provider", PASS_PROVIDER),
                    !"false".equals(q.get("subscriber")));
                return ok ? json(200, map("success", true)) : json(404, map("success", false, "message", "unknown or expired code"));
            case "/admin/pass/signin":
                signInPass(q.get("deviceId"), q.getOrDefault("mvpd", "harbourcable"));
                return json(200, map("success", true));
            case "/admin/pass/entitle":
                return entitlePass(q.get("deviceId"), q.get("resource")) ? json(200, map("success", true))
                    : json(404, map("success", false, "message", "device not signed in"));
            case "/admin/pass/signout":
                signOutPass(q.get("deviceId"));
                return json(200, map("success", true));
            case "/admin/catalog/row":
                String token = updateRow(q.get("id"), q.get("title"));
                return token != null ? json(200, map("token", token)) : json(404, map("message", "no such row"));
            case "/admin/catalog/full":
                return json(200, map("fullRefreshToken", updateFullRefreshToken()));
            case "/admin/diff/429":
                answerDiffWith429(Integer.parseInt(q.getOrDefault("count", "1")));
                return json(200, map("success", true));
            default:
                return json(404, map("message", "no such admin call"));
        }
    }

    // ---- content -----------------------------------------------------------------------------

    /** The home page; with rows= only the named rows are sent (a partial update). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> catalogPage(String rows) {
        Map<String, Object> copy = (Map<String, Object>) Json.copy(catalog);
        Map<String, Object> page = (Map<String, Object>) copy.get("page");
        page.put("fullRefreshToken", fullRefreshToken);
        List<Object> order = (List<Object>) page.get("order");
        Map<String, Object> rowItems = (Map<String, Object>) page.get("rows");
        for (Object meta : order) {
            Map<String, Object> m = (Map<String, Object>) meta;
            m.put("token", rowTokens.get(m.get("id")));
            if (rowTitles.containsKey(m.get("id"))) m.put("title", rowTitles.get(m.get("id")));
        }
        if (rows != null) {
            Set<String> wanted = new HashSet<>(List.of(rows.split(",")));
            // A partial page keeps only the named rows, in both the order list and the rows map,
            // and keeps the hero only when "hero" is among the names; e.g. rows=hero,r2 leaves the
            // hero and row r2.
            order.removeIf(meta -> !wanted.contains(((Map<String, Object>) meta).get("id")));
            rowItems.keySet().retainAll(wanted);
            if (!wanted.contains("hero")) page.remove("hero");
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private Reply diff() {
        if (diff429Left > 0) {
            diff429Left--;
            return json(429, map("message", "too many requests"));
        }
        List<Object> data = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        Map<String, Object> page = (Map<String, Object>) catalog.get("page");
        for (Object meta : (List<Object>) page.get("order")) {
            Map<String, Object> m = (Map<String, Object>) meta;
            String id = (String) m.get("id");
            String title = rowTitles.getOrDefault(id, (String) m.get("title"));
            data.add(map("id", id, "slug", m.get("slug"), "title", title, "token", rowTokens.get(id), "type", m.get("type")));
            // The data token is the first 16 hex digits of SHA-256 over "id=token;" for each row
            // in order, so every updateRow call gives a new data token.
            all.append(id).append('=').append(rowTokens.get(id)).append(';');
        }
        return json(200, map("diff", map("data", data, "dataToken", hash(all.toString()).substring(0, 16),
            "fullRefreshToken", fullRefreshToken)));
    }

    @SuppressWarnings("unchecked")
    private Reply tagPage(String tag) {
        Object found = tag == null ? null : tags.get(tag);
        if (found == null) return json(404, map("message", "no such tag: " + tag));
        Map<String, Object> page = (Map<String, Object>) Json.copy(found);
        Map<String, Object> rows = (Map<String, Object>) ((Map<String, Object>) catalog.get("page")).get("rows");
        for (Object row : (List<Object>) page.get("content")) {
            Map<String, Object> r = (Map<String, Object>) row;
            r.put("row", Json.copy(rows.get(r.remove("rowRef"))));
        }
        return json(200, page);
    }

    @SuppressWarnings("unchecked")
    private Reply segmentTitles() {
        try {
            Map<String, Object> titles = (Map<String, Object>) data("segment-titles.json");
            titles.put("updatedOn", System.currentTimeMillis());
            return json(200, titles);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Reply geo(HttpExchange exchange) {
        try {
            Map<String, Object> dma = (Map<String, Object>) data("geo.json");
            dma.put("clientIp", exchange.getRemoteAddress().getAddress().getHostAddress());
            return json(200, dma);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- short codes and QR codes ------------------------------------------------------------

    private Reply issueShortCode(Map<String, String> q) {
        if (blank(q.get("deviceId")) || blank(q.get("authTypes"))) {
            return json(400, map("message", "deviceId and authTypes are required"));
        }
        String code;
        do {
            StringBuilder b = new StringBuilder();
            // Six letters from a 32-letter alphabet without I, O, 0 and 1 give 32^6, about 1.07
            // billion codes; the loop draws again on a clash with a stored code, and an expired
            // code counts as stored until a lookup removes it.
            for (int k = 0; k < 6; k++) b.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            code = b.toString();
        } while (shortCodes.containsKey(code));
        long seconds = ((Number) access.get("shortCodeSeconds")).longValue();
        shortCodes.put(code, new ShortCode(q.get("deviceId"), System.currentTimeMillis() + seconds * 1000));
        return json(200, map("code", code));
    }

    private ShortCode liveShortCode(String code) {
        // Codes match case-insensitively, since issued codes are upper case; an expired code is
        // removed only when it is looked up here.
        ShortCode shortCode = code == null ? null : shortCodes.get(code.toUpperCase());
        if (shortCode != null && System.currentTimeMillis() > shortCode.expiresAt) {
            shortCodes.remove(code.toUpperCase());
            return null;
        }
        return shortCode;
    }

    /** Pending: no subscription and no refresh token; activated: the provider marked "y". */
    private Reply shortCodeStatus(String code) {
        ShortCode shortCode = liveShortCode(code);
        if (shortCode == null) return json(404, map("message", "unknown or expired code"));
        Map<String, Object> status = map("subscriptions", new LinkedHashMap<>(shortCode.subscriptions));
        if (shortCode.refreshToken != null) status.put("refreshToken", shortCode.refreshToken);
        return json(200, status);
    }

    /** A QR image url, or 400 when the text does not fit the requested QR version. */
    @SuppressWarnings("unchecked")
    private Reply qrCode(byte[] body) {
        Map<String, Object> request = (Map<String, Object>) Json.parse(utf8(body));
        String text = "email".equals(request.get("type"))
                ? "mailto:" + request.get("email") + "?subject=" + request.get("subject") + "&body=" + request.get("body")
                : String.valueOf(request.get("urldata"));
        int version = request.get("qrversion") instanceof Number ? ((Number) request.get("qrversion")).intValue() : 1;
        // Capacity is checked on UTF-8 bytes: at version 1, the default, 17 bytes fit, so an
        // 18-byte URL gets 400, while version 2 takes up to 32.
        if (version < 1 || version > 40 || text.getBytes(StandardCharsets.UTF_8).length > QR_CAPACITY[version - 1]) {
            return json(400, map("message", "data does not fit QR version " + version));
        }
        // The name is 12 hex digits of the text's SHA-256; the image handler answers it with a
        // solid placeholder PNG, not an encoded QR pattern.
        return json(200, map("qrimageurl", host + "/images/qr/" + hash(text).substring(0, 12) + ".png"));
    }

    // ---- stream tokens -----------------------------------------------------------------------

    /** A stream token; a request that names a user needs a known subscriber. */
    @SuppressWarnings("unchecked")
    private Reply streamToken(byte[] body) {
        Map<String, Object> request = body.length == 0 ? new HashMap<>() : (Map<String, Object>) Json.parse(utf8(body));
        Object userId = request.get("userId");
        if (userId != null) {
            boolean known = false;
            // Only the user id and the subscriber flag are compared; an access token's expiry is
            // not checked here, unlike in userInfo.
            for (AccessToken t : accessTokens.values()) {
                if (t.user.userId == ((Number) userId).longValue() && t.user.subscriber) known = true;
            }
            if (!known) return json(403, map("message", "user has no subscription"));
        }
        String token = newToken("st");
        streamTokens.add(token);
        return json(200, map("token", token));
    }

    // ---- ad params (FMS) ---------------------------------------------------------------------

    private final List<String> fmsRequests = new ArrayList<>();
    private Long fmsTtlSeconds;

    /** Bodies (JSON) of the FMS lookups received so far, oldest first. */
    public synchronized List<String> getFmsRequests() {
        return new ArrayList<>(fmsRequests);
    }

    /** Answers the FMS lookups with this TTL (seconds) instead of the data file's. */
    public synchronized void setFmsTtl(long seconds) {
        fmsTtlSeconds = seconds;
    }

    /** Ad params for the device; with coppa=1 nothing is derived from the ad id or e-mail hash. */
    @SuppressWarnings("unchecked")
    private Reply fms(byte[] body) {
        fmsRequests.add(utf8(body));
        Map<String, Object> request = (Map<String, Object>) Json.parse(utf8(body));
        Map<String, Object> app = (Map<String, Object>) request.getOrDefault("app", new HashMap<>());
        Map<String, Object> device = (Map<String, Object>) request.getOrDefault("device", new HashMap<>());
        Map<String, Object> ids = (Map<String, Object>) request.getOrDefault("identifiers", new HashMap<>());
        boolean coppa = app.get("coppa") instanceof Number && ((Number) app.get("coppa")).intValue() == 1;
        Map<String, Object> answer;
        try {
            answer = (Map<String, Object>) data("fms.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> params = (Map<String, Object>) answer.get("fms_params");
        // With coppa=1 only userid may be used; otherwise the first non-blank of ifa, userid and
        // idfv is taken.
        Object idSource = coppa ? ids.get("userid") : firstNonBlank(ids.get("ifa"), ids.get("userid"), ids.get("idfv"));
        // The id becomes the first 32 hex digits of SHA-256 over "fms:" plus the id, so the same
        // id always yields the same value; with no id the field is empty.
        params.put("_fw_vcid2", idSource == null ? "" : hash("fms:" + idSource).substring(0, 32));
        params.put("_fw_is_lat", String.valueOf(device.getOrDefault("lat", 0)));
        params.put("_fw_coppa", coppa ? "1" : "0");
        params.put("_fw_h_user_agent", String.valueOf(device.getOrDefault("ua", "")));
        if (fmsTtlSeconds != null) answer.put("fms_id_ttl", fmsTtlSeconds);
        return json(200, answer);
    }

    // ---- ad documents (VAST/VMAP) and tracking beacons ---------------------------------------

    private final List<String> beacons = new ArrayList<>();

    /** Paths (with query) of the tracking beacons received so far, oldest first. */
    public synchronized List<String> getBeacons() {
        return new ArrayList<>(beacons);
    }

    /**
     * /ad/track/... records a beacon; /ad/vast (pod template) answers a one-ad VAST document;
     * /ad/g/1 (FreeWheel-style tag) and /ad/gampad/ads (GAM-style tag) answer a VMAP with that ad as
     * a pre-roll, or VAST when resp/output does not ask for VMAP. Tracking URLs point back here.
     */
    private Reply ads(String path, Map<String, String> q) {
        if (path.startsWith("/ad/track/")) {
            // Query pairs are sorted, so a beacon reads the same whatever the parameter order,
            // e.g. /ad/track/start?aid=ad-1.
            String query = q.isEmpty() ? "" : "?" + q.entrySet().stream()
                    .map(e -> e.getKey() + "=" + e.getValue()).sorted().collect(java.util.stream.Collectors.joining("&"));
            beacons.add(path + query);
            // The beacon answer is 200 with the image/gif type but no image bytes.
            return new Reply(200, new byte[0], "image/gif");
        }
        // Every ad is the same 15-second 1280x720 creative; only the id from aid, ad-1 by default,
        // changes its URLs and titles.
        String adId = q.getOrDefault("aid", "ad-1");
        String vast = vast(adId);
        // String.valueOf turns a missing parameter into "null", so an absent resp or output simply
        // does not ask for VMAP.
        boolean vmap = String.valueOf(q.get("resp")).contains("vmap") || String.valueOf(q.get("output")).contains("vmap");
        switch (path) {
            case "/ad/vast": return xml(vast);
            case "/ad/g/1":
            case "/ad/gampad/ads": return xml(vmap ? vmap(vast) : vast);
            default: return json(404, map("message", "no such ad endpoint: " + path));
        }
    }

    private String vast(String adId) {
        String track = host + "/ad/track/";
        StringBuilder events = new StringBuilder();
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            events.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event)
                    .append("?aid=").append(adId).append("]]></Tracking>");
        }
        return "<VAST version=\"3.0\"><Ad id=\"" + adId + "\" sequence=\"1\"><InLine>"
                + "<AdSystem>LocalBackend</AdSystem><AdTitle>Local ad " + adId + "</AdTitle>"
                + "<Impression><![CDATA[" + track + "impression?aid=" + adId + "]]></Impression>"
                + "<Creatives><Creative id=\"creative-" + adId + "\"><Linear><Duration>00:00:15</Duration>"
                + "<TrackingEvents>" + events + "</TrackingEvents>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\">"
                + "<![CDATA[" + host + "/ad/media/" + adId + ".mp4]]></MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private String vmap(String vast) {
        return "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">"
                + "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\">"
                + "<vmap:AdSource id=\"preroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">"
                + "<vmap:VASTAdData>" + vast + "</vmap:VASTAdData></vmap:AdSource>"
                + "<vmap:TrackingEvents><vmap:Tracking event=\"breakStart\"><![CDATA[" + host
                + "/ad/track/breakStart]]></vmap:Tracking></vmap:TrackingEvents>"
                + "</vmap:AdBreak></vmap:VMAP>";
    }

    private static Reply xml(String text) {
        return new Reply(200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text).getBytes(StandardCharsets.UTF_8),
                "application/xml");
    }

    // ---- images: a placeholder at the size the resize parameters ask for ----------------------

    private final List<String> imageRequests = new ArrayList<>();

    /** Image requests received so far, oldest first: the path and query. */
    public synchronized List<String> getImageRequests() {
        return new ArrayList<>(imageRequests);
    }

    private Reply image(String request, String path, Map<String, String> q) {
        imageRequests.add(request);
        // A non-numeric width or height throws NumberFormatException, which handle answers with
        // 400.
        int width = q.containsKey("width") ? Integer.parseInt(q.get("width")) : 0;
        int height = q.containsKey("height") ? Integer.parseInt(q.get("height")) : 0;
        if (width <= 0 && height <= 0) return new Reply(200, placeholderPng(16, 9, path), "image/png");
        // A missing side follows a 16:9 ratio, whatever the source image: width=320 gives 320x180
        // and height=90 gives 160x90; with neither side given the image is 16x9.
        return new Reply(200, placeholderPng(width > 0 ? width : height * 16 / 9, height > 0 ? height : width * 9 / 16, path), "image/png");
    }

    // ---- player tracking: tracker config, media collection and the comScore collector ----------

    private static final String MEDIA_SESSIONS = "/media/v1/sessions";
    private final List<String> mediaRequests = new ArrayList<>();
    private final List<String> comscoreEvents = new ArrayList<>();
    private int nextMediaSession = 1;

    /** Media collection requests received so far, oldest first: the path, a space, the JSON body. */
    public synchronized List<String> getMediaRequests() {
        return new ArrayList<>(mediaRequests);
    }

    /** The tracker config (data/tracking-config.json) inside the loader-script form the app's parser reads. */
    private Reply trackerConfig() {
        try {
            String script = "// utag.loader ut4.46.0, Copyright (the header the app's loader pattern reads)\n"
                + "try{try{" + Json.write(data("tracking-config.json")) + "}catch(e){}}catch(e){}";
            return new Reply(200, script.getBytes(StandardCharsets.UTF_8), "application/javascript");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** comScore events received so far (the JSON each carries), oldest first. */
    public synchronized List<String> getComscoreEvents() {
        return new ArrayList<>(comscoreEvents);
    }

    private Reply comscoreEvent(byte[] body) {
        comscoreEvents.add(utf8(body));
        return new Reply(204, new byte[0], "application/json");
    }

    /** A session start (POST to the sessions path) answers 201 with the session's Location; events answer 204. */
    private Reply mediaCollection(String path, byte[] body, HttpExchange exchange) {
        mediaRequests.add(path + " " + utf8(body));
        if (path.equals(MEDIA_SESSIONS)) {
            // The Location header is set on the exchange here, before handle sends the headers;
            // session numbers start at 1 and are never reused.
            exchange.getResponseHeaders().set("Location", MEDIA_SESSIONS + "/session-" + (nextMediaSession++));
            return new Reply(201, new byte[0], "application/json");
        }
        return new Reply(204, new byte[0], "application/json");
    }

    // ---- subscription access (OAuth) ---------------------------------------------------------

    private Reply oauthError(String error) {
        return json(401, map("success", false, "oauth_errors", List.of(error)));
    }

    private boolean clientOk(Map<String, String> f) {
        return access.get("clientId").equals(f.get("client_id")) && access.get("clientSecret").equals(f.get("client_secret"));
    }

    private Reply accessToken(Map<String, String> f) {
        if (!clientOk(f)) return oauthError("invalid_client");
        if (!"refresh_token".equals(f.get("grant_type"))) return oauthError("unsupported_grant_type");
        User user = refreshTokens.get(f.get("refresh_token"));
        if (user == null) return oauthError("invalid_grant");
        long seconds = ((Number) access.get("accessTokenSeconds")).longValue();
        String token = newToken("at");
        accessTokens.put(token, new AccessToken(user, System.currentTimeMillis() + seconds * 1000));
        // expires_in is sent as a string of seconds, while the token's own expiry time is kept for
        // userInfo.
        return json(200, map("access_token", token, "expires_in", String.valueOf(seconds), "token_type", "bearer", "success", true));
    }

    private Reply revokeToken(Map<String, String> f) {
        if (!clientOk(f)) return oauthError("invalid_client");
        // The single | always runs both removals, and success means the token was found in either
        // map.
        boolean known = accessTokens.remove(f.get("token")) != null | refreshTokens.remove(f.get("token")) != null;
        return known ? json(200, map("success", true)) : oauthError("invalid_token");
    }

    private Reply userInfo(String token) {
        AccessToken t = token == null ? null : accessTokens.get(token);
        if (t == null || System.currentTimeMillis() > t.expiresAt) return oauthError("invalid_token");
        User u = t.user;
        return json(200, map("success", true, "userId", u.userId, "email", "viewer" + u.userId + "@example.test",
            "subscriber", u.subscriber, "userPackage", u.subscriber ? "premium" : "",
            "packageStatusTracking", u.subscriber ? "active" : "none",
            "userStatus", map("description", u.subscriber ? "SUBSCRIBER" : "REGISTERED")));
    }

    // ---- TV-provider pass service -------------------------------------------------------------

    private Map<String, Object> passError(int status, String code, String message) {
        return map("status", status, "code", code, "message", message);
    }

    private Reply pass(String method, String path, Map<String, String> q) {
        String call = path.substring(path.indexOf("/api/v1/") + "/api/v1/".length());
        // Without a deviceId the lookup key is the text "null", so no session is found unless one
        // was signed in under that same text.
        String deviceId = String.valueOf(q.get("deviceId"));
        PassSession session = passSessions.get(deviceId);
        // Pass answers expire seven days from now, 604,800,000 ms, whatever the session's age.
        long expires = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        if (method.equals("GET") && call.startsWith("config/")) return raw(200, "mvpds.json");
        if (method.equals("DELETE") && call.equals("logout")) {
            passSessions.remove(deviceId);
            return new Reply(204, new byte[0], "application/json");
        }
        if (!method.equals("GET")) return json(405, passError(405, "method_not_allowed", method));
        String resource = q.get("resource");
        switch (call) {
            case "tokens/authn":
                if (session == null) return json(404, passError(404, "authn_not_found", "Not signed in"));
                return json(200, map("requestor", q.get("requestor"), "mvpd", session.mvpd, "mvpdId", session.mvpd,
                    "userId", session.userId, "expires", expires, "generated", System.currentTimeMillis(), "status", 200));
            case "authorize":
                if (session == null) return json(401, passError(401, "authn_not_found", "Not signed in"));
                if (!session.resources.contains(resource)) return json(403, passError(403, "authz_denied", "Not entitled"));
                return json(200, map("requestor", q.get("requestor"), "resource", resource, "mvpd", session.mvpd,
                    "mvpdId", session.mvpd, "expires", expires, "status", 200));
            case "tokens/media":
                if (session == null || !session.resources.contains(resource)) {
                    return json(403, passError(403, "authz_not_found", "No authorization for " + resource));
                }
                String token = newToken("mt");
                mediaTokens.add(token);
                return json(200, map("requestor", q.get("requestor"), "resource", resource, "mvpdId", session.mvpd,
                    "serializedToken", token, "expires", expires, "status", 200));
            default:
                return json(404, passError(404, "not_found", call));
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    private Reply raw(int status, String dataFile) {
        try {
            return json(status, data(dataFile));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, Json.write(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) m.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return m;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String utf8(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Object firstNonBlank(Object... values) {
        for (Object v : values) if (v != null && !String.valueOf(v).isBlank()) return v;
        return null;
    }

    private String newToken(String prefix) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder(prefix).append('_');
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String hash(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A plain RGB PNG of the given size, built in memory, in one solid colour whose hue comes from the path, so
     * two images tell apart; dark enough for white text over it.
     */
    private static byte[] placeholderPng(int width, int height, String path) {
        try {
            CRC32 hash = new CRC32();
            hash.update(path.getBytes(StandardCharsets.UTF_8));
            // The hue is the path's CRC32 modulo 360, so one path always gets the same colour;
            // saturation 0.6 and brightness 0.5 are fixed.
            int rgb = java.awt.Color.HSBtoRGB((hash.getValue() % 360) / 360f, 0.6f, 0.5f);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            header.write(int32(width));
            header.write(int32(height));
            header.write(new byte[] {8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        png.write(int32(data.length));
        png.write(t);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
