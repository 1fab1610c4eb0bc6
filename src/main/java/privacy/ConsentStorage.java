/*
 * Reads and writes privacy strings in SharedPreferences under the key names of its own
 * PrivacyConfig instance. Getters return null when a key was never written. Setters exist only for
 * the menu, property, consent and jurisdiction entries, and all of them go through saveValue.
 */
package privacy;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import core.Logger;

public class ConsentStorage {
    private final PrivacyConfig config;
    private final SharedPreferences preferences;
    private final Logger logger;

    public ConsentStorage(SharedPreferences preferences, Logger logger) {
        this.preferences = preferences;
        this.logger = logger;
        this.config = new PrivacyConfig();
    }

    /**
     * A null value is stored as an empty string, so after setMenu(null) getMenu returns an empty
     * string rather than null. ConfigFetcher then treats that value as stale because it fails to
     * parse as JSON.
     */
    private void saveValue(String key, @Nullable String value, String message, boolean commitNow) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, (value != null) ? value : "");

        // commit writes synchronously and its boolean result is logged; apply returns at once and
        // writes in the background, so no result can be logged.
        if (commitNow) {
            boolean success = editor.commit();
            logger.debug(message + " - " + success);
        } else {
            editor.apply();
            logger.debug(message);
        }
    }

    private @Nullable String getString(String key) {
        return preferences.getString(key, null);
    }

    public @Nullable String getAudience() { return getString(config.audienceKey); }
    public @Nullable String getMenu() { return getString(config.menuKey); }
    public @Nullable String getProperty() { return getString(config.propertyKey); }
    public @Nullable String getConsent() { return getString(config.consentKey); }
    public @Nullable String getGpp() { return getString(config.gppHeaderKey); }
    public @Nullable String getGppSid() { return getString(config.gppSidKey); }
    public @Nullable String getJurisdiction() { return getString(config.jurisdictionKey); }
    public @Nullable String getTcString() { return getString(config.tcfStringKey); }
    public @Nullable String getUsPrivacy() { return getString(config.uspStringKey); }

    /**
     * Every setter passes false, so all writes go through apply.
     */
    public void setMenu(@Nullable String menuString) {
        saveValue(config.menuKey, menuString, config.menuKey + " is saved", false);
    }

    public void setProperty(@Nullable String propertyString) {
        saveValue(config.propertyKey, propertyString, config.propertyKey + " is saved", false);
    }

    public void setConsent(@Nullable String consentString) {
        saveValue(config.consentKey, consentString, config.consentKey + " is saved", false);
    }

    public void setJurisdiction(@Nullable String jurisdictionString) {
        saveValue(config.jurisdictionKey, jurisdictionString, config.jurisdictionKey + " is saved", false);
    }
}
