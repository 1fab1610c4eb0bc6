/*
 * Bundles the settings for one consent property, all fixed at construction, with a property JSON
 * object. That object starts empty and is replaced when load reads from the ConfigLoader. Only the
 * property name and the property object are readable from outside.
 */
package config;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.Map;

import org.json.JSONObject;

import events.LogLevel;

/**
 * Settings of one consent property, and the property config loaded for it.
 */
public class ConsentConfig {
    private final Context context;
    private final FragmentManager fragmentManager;
    private final ConfigLoader configLoader;
    private final String organization;
    private final String propertyName;
    private final Map<String, String> callbacks;
    private final String language;
    private final String region;
    private final String jurisdiction;
    private final String environment;
    private final LogLevel level;
    /**
     * Empty until load runs, so getProperty never returns null, either before or after the first
     * load.
     */
    private JSONObject property = new JSONObject();

    public ConsentConfig(Context context, FragmentManager fragmentManager, ConfigLoader configLoader, String organization,
                         String propertyName, Map<String, String> callbacks, String language, String region,
                         String jurisdiction, String environment, LogLevel level) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.configLoader = configLoader;
        this.organization = organization;
        this.propertyName = propertyName;
        this.callbacks = callbacks;
        this.language = language;
        this.region = region;
        this.jurisdiction = jurisdiction;
        this.environment = environment;
        this.level = level;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public JSONObject getProperty() {
        return property;
    }

    public void load(Context context, FragmentManager fragmentManager) {
        // Each call rereads the stored config and replaces the previous object, so earlier
        // getProperty results are not updated.
        property = configLoader.loadProperty();
    }
}
