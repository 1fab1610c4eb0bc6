/*
 * Process-wide holder of the SDK's identity and remote config. init sets the context, app id and
 * URL mode. fetchConfig downloads JSON on a background thread and applies it there; then, on the
 * main thread, it stores the raw body in shared preferences and reports whether the config is
 * active. loadFromCache applies the last stored body again. The values object, and the
 * ResourceConfig built from its syncModule section, back the getters. The shared preferences, and
 * so the cache key, need init to have run first.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import app.build.BuildInfo;
import device.DeviceUtils;
import http.AsyncManager;
import welvatra.CommandError;
import welvatra.ResponseCallback;

/**
 * Singleton holding the SDK's identity (app id, device id, session id) and the values of the
 * fetched config. Reading the service settings before init throws.
 */
public class ConfigManager {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ConfigManager instance;

    private Context context;
    private String appId;
    private String sessionId;
    /**
     * PRODUCTION until init supplies a mode; the mode goes into both the fetch URL and the cache
     * key.
     */
    private Format urlMode = Format.PRODUCTION;
    private boolean initialized = false;
    /**
     * A default instance until a config with a syncModule section is applied.
     */
    private ResourceConfig resourceConfig = new ResourceConfig();
    /**
     * Replaced wholesale by each applied config, so keys from an earlier config do not survive a
     * later one.
     */
    private JSONObject values = new JSONObject();

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Starts a new session id on every call.
     */
    public void init(Context context, String appId, boolean fetchNow, boolean useCache, Format urlMode) {
        // The context is kept for preferences(), so until init runs, the cache read and write
        // paths hit a null context.
        this.context = context;
        this.appId = appId;
        this.urlMode = urlMode;
        this.sessionId = UUID.randomUUID().toString();
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The TV's id in message headers, "firetv:" and the Android id: MessageUtils.isValid passes over
     * messages whose id starts with "firetv", so the TV's own messages that come back on its channel
     * are dropped.
     */
    public String getDeviceId() {
        return "firetv:" + DeviceUtils.getDeviceId();
    }

    public String getSenderId() {
        return getDeviceId();
    }

    public String getDeviceType() {
        return DeviceUtils.getDeviceType();
    }

    public String getSessionId() {
        return sessionId;
    }

    public ResourceConfig getResourceConfig() {
        // Only the initialized flag is checked, so after init this returns the default
        // ResourceConfig until a config with syncModule is applied.
        if (!initialized) {
            throw new IllegalStateException("Config not initialized");
        }
        return resourceConfig;
    }

    /**
     * A value of the fetched config by its dotted key, or defaultValue when absent.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return values.optBoolean(key, defaultValue);
    }

    /**
     * Fetches this app's config from the SDK config host and keeps it (and a cached copy) when it
     * parses; a config that says it is not active reports INACTIVE.
     */
    public void fetchConfig(final ResponseCallback<NetworkStatus> callback) {
        // The mode is lower-cased with the root locale so the URL does not change with the device
        // language; STAGING asks for "?mode=staging".
        final String url = new BuildInfo().getBaseUrl() + "/belsario/config/" + appId + "?mode=" + urlMode.name().toLowerCase(Locale.ROOT);
        AsyncManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                String body = null;
                CommandError error = null;
                try {
                    // An HTTP status other than 200, an I/O error, or a body that is not a JSON
                    // object all land in the catch below as one error.
                    body = get(url);
                    // apply runs on the background thread, so values and resourceConfig already
                    // hold the new config when the main-thread callback fires.
                    apply(new JSONObject(body));
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null on.
                    error = CommandError.of("GENERIC_ERROR", String.valueOf(e.getMessage()));
                }
                // Copied into finals because the inner Runnable can capture only effectively final
                // locals.
                final String fetched = body;
                final CommandError failure = error;
                AsyncManager.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailure(failure);
                            // On failure the cache is left as it was.
                            return;
                        }
                        // The body is cached only after it parsed. A config with active false is
                        // still cached and reported as INACTIVE, not as a failure.
                        preferences().edit().putString(cacheKey(), fetched).apply();
                        callback.onSuccess(isActive() ? NetworkStatus.ACTIVE : NetworkStatus.INACTIVE);
                    }
                });
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Only an exact 200 passes, so other success codes such as 204 are reported as errors
            // too.
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is read in 4 KB chunks until read returns -1, then decoded as UTF-8.
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Disconnect runs whether the read succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Takes the config cached by the last successful fetch, if there is one that parses.
     */
    public void loadFromCache() {
        String cached = preferences().getString(cacheKey(), null);
        if (cached == null) {
            return;
        }
        try {
            apply(new JSONObject(cached));
        } catch (JSONException e) {
            // A stored body that no longer parses is removed so later loads skip it, and the
            // current values are left untouched.
            preferences().edit().remove(cacheKey()).apply();
        }
    }

    private void apply(JSONObject config) {
        values = config;
        // A config without syncModule keeps the previous ResourceConfig, even though values was
        // replaced just above.
        JSONObject sync = config.optJSONObject("syncModule");
        if (sync != null) {
            ResourceConfig rc = new ResourceConfig();
            rc.publishKey = sync.optString("publishKey");
            rc.subscribeKey = sync.optString("subscribeKey");
            rc.secretKey = sync.optString("secretKey");
            // optInt gives 0 for a missing or non-numeric key, and optString gives an empty string
            // for a missing one.
            rc.reconnectTimeoutSeconds = sync.optInt("reconnectTimeoutSeconds");
            resourceConfig = rc;
        }
    }

    private SharedPreferences preferences() {
        // One private preferences file holds the cache for every app id and mode, and cacheKey
        // keeps those entries apart.
        return context.getSharedPreferences("belsario_config", Context.MODE_PRIVATE);
    }

    private String cacheKey() {
        // The enum name is used unchanged, so app abc in staging caches under config_abc_STAGING.
        return "config_" + appId + "_" + urlMode.name();
    }

    /**
     * True when the fetched (or cached) config enables the SDK.
     */
    public boolean isActive() {
        // A missing or non-boolean "active" key reads as false.
        return values.optBoolean("active", false);
    }

    /**
     * The configured sync channel, or null when the config names none.
     */
    public ChannelConfig getChannelConfig() {
        JSONObject sync = values.optJSONObject("syncModule");
        // A missing section or a missing channel key both produce an empty string, which becomes
        // null rather than an empty ChannelConfig.
        String channel = sync != null ? sync.optString("channel", "") : "";
        return channel.isEmpty() ? null : new ChannelConfig(channel);
    }

    public MetricsConfig getMetricsConfig() {
        JSONObject metrics = values.optJSONObject("metrics");
        // Null when the config has no metrics object.
        return metrics != null ? new MetricsConfig(metrics) : null;
    }

    public String buildChannelName(String appId, String deviceType, String rendezvous) {
        // The parts are joined with dots, so app1, tv and 1234 give app1.tv.1234; the appId
        // argument is used, not the field.
        return appId + "." + deviceType + "." + rendezvous;
    }

    /**
     * A per-install id for metrics: the device id joined with the app id.
     */
    public String getDistinctId() {
        return getDeviceId() + "-" + appId;
    }

    /**
     * Reports ACTIVE while the device is on a LAN, INACTIVE otherwise.
     */
    public void checkStatus(ResponseCallback<NetworkStatus> callback) {
        // Answers at once on the calling thread and does not look at the fetched config.
        callback.onSuccess(DeviceUtils.isLanConnected() ? NetworkStatus.ACTIVE : NetworkStatus.INACTIVE);
    }

    /**
     * This device's site-local IPv4 address, or "" when it has none.
     */
    public String getInternalIp() {
        // Takes the first IPv4 address of the first interface that is up and not loopback, in
        // enumeration order; a lookup error also gives the empty string.
        InetAddress address = findAddress(true);
        return address != null ? address.getHostAddress() : "";
    }

    /**
     * Looked up on the device itself: its IPv4 address as the network sees it.
     */
    public String getExternalIp() throws IpLookupException {
        // Runs the same interface search as getInternalIp, but throws when it finds nothing.
        InetAddress address = findAddress(true);
        if (address == null) {
            throw new IpLookupException("No IPv4 address on any interface");
        }
        return address.getHostAddress();
    }

    /**
     * This device's first non-link-local IPv6 address; throws when it has none.
     */
    public String getIpv6Address() throws IpLookupException {
        // A device whose interfaces carry only link-local IPv6 addresses ends up throwing here.
        InetAddress address = findAddress(false);
        if (address == null) {
            throw new IpLookupException("No IPv6 address on any interface");
        }
        return address.getHostAddress();
    }

    private static InetAddress findAddress(boolean ipv4) {
        try {
            // getNetworkInterfaces may return null when there are none; Collections.list then
            // throws, and the catch turns that into null.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The ternary picks the test: any IPv4 address when ipv4 is set, otherwise
                    // only IPv6 addresses that are not link-local.
                    if (ipv4 ? address instanceof Inet4Address
                            : address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            // A SocketException or any other error ends the search with no address instead of
            // propagating.
            return null;
        }
        return null;
    }
}
