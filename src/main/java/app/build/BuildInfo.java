/*
 * Returns fixed build settings from constant fields and literals, so every instance gives the same
 * answers; only the user agent reads the device at run time.
 */
package app.build;

import android.os.Build;
import app.R;

/**
 * Build settings of the app: server hosts, client names and versions, and flags.
 * The hosts point at the local replacement server on this machine. No key or secret is held
 * here: key and id values are empty and the key ring resource has no entries.
 */
public class BuildInfo {
    /**
     * Shared root of every url getter below; each one appends its own suffix or nothing.
     */
    private static final String HOST = "http://127.0.0.1:8765";

    private final String appName = "Sports TV";
    private final String appVersion = "1.0";
    private final String environmentName = "staging";
    private final boolean debug = false;

    /** Base url of the content API; Retrofit needs the trailing slash. */
    public String getApiHost() {
        return HOST + "/";
    }

    /** Base url of the TV-provider pass auth service. */
    public String getPassHost() {
        return HOST + "/";
    }

    /** Url of the geo (DMA) lookup. */
    public String getGeoApiHost() {
        // Built as HOST plus "/geo" with no trailing slash, unlike getApiHost and getPassHost.
        return HOST + "/geo";
    }

    /** Host root; callers append paths that start with a slash. */
    public String getBaseUrl() {
        return HOST;
    }

    /** Callers append "/<id>.png". */
    public String getImageBaseUrl() {
        // There is no trailing slash here, so an appended "/<id>.png" yields a single separator.
        return HOST + "/images";
    }

    public String getPlatform() {
        return "androidtv";
    }

    public String getHomeMenuId() {
        return "home";
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppFlavor() {
        return "sports";
    }

    public String getAppId() {
        return "com.handmark.sportcaster";
    }

    public String getUserAgent() {
        // Joined from the name, the version and the device's Build.VERSION.RELEASE, giving "Sports
        // TV/1.0 (Linux; Android " plus that release string and a closing parenthesis.
        return appName + "/" + appVersion + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    /** Any environment other than production is a development one. */
    public boolean isDevelopment() {
        // Case-insensitive test against "production"; with environmentName set to "staging" this
        // returns true, and "PRODUCTION" would return false.
        return !"production".equalsIgnoreCase(environmentName);
    }

    /**
     * The pass client name and version reuse appName and appVersion, so changing those fields
     * changes these getters too.
     */
    public String getPassClientName() {
        return appName;
    }

    public String getPassClientVersion() {
        return appVersion;
    }

    /**
     * This also mirrors appVersion.
     */
    public String getTrackingServiceVersion() {
        return appVersion;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Logging follows the same debug field as isDebug, so both are false together.
     */
    public boolean isLoggingEnabled() {
        return debug;
    }

    public boolean isPollingDisabled() {
        return false;
    }

    public boolean skipTokenRefresh() {
        return false;
    }

    /** Ad partner, consent account and ad SDK ids: none is held here. */
    public String getPartner() {
        return "";
    }

    public String getOrganization() {
        return "";
    }

    public String getProperty() {
        return "";
    }

    public String getAdSlotId() {
        return "";
    }

    public String getAdAppKey() {
        return "";
    }

    /** Id of the second-screen SDK registration: none is held here. */
    public String belsarioId() {
        return "";
    }

    /** Credentials of the debug-only request signer: none. */
    public String getUsername() {
        return "";
    }

    public String getPassword() {
        return "";
    }

    /** Secret of the key ring: empty. */
    public String getSecret() {
        return "";
    }

    /** Raw properties resource of the key ring (shipped with no entries). */
    public int getKeyResource() {
        // Returns the resource id, not its contents; callers load the raw resource themselves.
        return R.raw.keys;
    }
}
