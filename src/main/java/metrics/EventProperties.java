/*
 * Keeps one mutable JSONObject of attributes plus a regex string. setProperties replaces the whole
 * set, while addProperties and addProperty merge into it. getProperties builds a new filtered copy
 * on each call, so the filter never removes stored attributes. The two enums only supply attribute
 * names.
 */
package metrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The attributes of one metrics event. getProperties returns only the attributes whose names
 * match the attribute filter (case-insensitive find; ".*" keeps all).
 */
public class EventProperties {

    /**
     * Names of the per-event attributes.
     */
    public enum PropertyName {
        AD_DURATION, AD_ID, CONNECTED_REMOTE, INTERNAL_IP_ADDRESS, IPV6_ADDRESS, IS_LIVE,
        IS_VIDEO_LAUNCHED_FROM_PHONE, SCREEN_APP_SESSION_ID, SCREEN_DEVICE_ID, SCREEN_DEVICE_MAKE,
        SCREEN_DEVICE_MODEL, SCREEN_DEVICE_TYPE, SCREEN_FRIENDLY_NAME, SCREEN_INIT_DUPLICATE_INIT_COUNT,
        SCREEN_INIT_EXECUTION_APP_STATE, SCREEN_INIT_EXECUTION_TIMESTAMP, SCREEN_INIT_TRIGGER_APP_STATE,
        SCREEN_INIT_TRIGGER_TIMESTAMP, SCREEN_INTERNAL_IP, SCREEN_LAUNCHED_WITH_BELSARIO,
        SCREEN_MAC_ADDRESS, SCREEN_OS_VERSION, SCREEN_SDK_ID, SCREEN_SDK_VERSION, SCREEN_SERIAL_NUMBER,
        SCREEN_VZB_LAUNCH_PARAM, USER_FULLNAME, USER_ID, USER_LOGIN, VIDEO_DURATION_MS,
        VIDEO_ELAPSED_TIME_MIN, VIDEO_ELAPSED_TIME_MS, VIDEO_ID, VIDEO_POSITION_MIN, VIDEO_POSITION_MS,
        VIDEO_TITLE, distinct_id
    }

    /**
     * Names of the default attributes sent with every event.
     */
    public enum Property {
        APP_ID, EXTERNAL_IP_ADDRESS, IDFA, REMOTE_DEVICE_ID, REMOTE_DEVICE_MAKE, REMOTE_DEVICE_MODEL,
        REMOTE_DEVICE_TYPE, REMOTE_LIMIT_AD_TRACKING, SCREEN_DEVICE_ID, SCREEN_DEVICE_MAKE,
        SCREEN_DEVICE_MODEL, SCREEN_DEVICE_TYPE, SCREEN_IDFA, SCREEN_IDFV, SCREEN_LIMIT_AD_TRACKING,
        VZB_TIMESTAMP, WIFI_BSSID, WIFI_CONNECTED, WIFI_SSID, distinct_id, token
    }

    private JSONObject properties = new JSONObject();
    private String attributeFilter = ".*";

    public void setProperties(JSONObject attributes) {
        // A fresh object is made before copying, so attributes from earlier calls are dropped, and
        // a null argument leaves the set empty.
        properties = new JSONObject();
        addProperties(attributes);
    }

    /**
     * Copies every attribute in; an attribute already present is overwritten.
     */
    public void addProperties(JSONObject attributes) {
        if (attributes == null) {
            return;
        }
        Iterator<String> keys = attributes.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // put rejects non-finite numbers such as NaN; only that key is skipped, and the
                // remaining keys are still copied.
                properties.put(key, attributes.opt(key));
            } catch (JSONException e) {
                // a key that cannot be stored is left out
            }
        }
    }

    public void addProperty(Property property, Object value) {
        try {
            // Stored under the constant's exact name, such as APP_ID or distinct_id, in the same
            // key space as addProperties; a null value removes the key.
            properties.put(property.name(), value);
        } catch (JSONException e) {
            // a value that cannot be stored is left out
        }
    }

    public void setAttributeFilter(String attributeFilter) {
        // The pattern is not checked here; an invalid one throws PatternSyntaxException later,
        // from getProperties.
        this.attributeFilter = attributeFilter;
    }

    public JSONObject getProperties() {
        // CASE_INSENSITIVE with find means a match anywhere in the name is enough. For example,
        // filter "video" keeps VIDEO_ID and VIDEO_TITLE but drops AD_ID; anchors ^ and $ require
        // the whole name.
        Pattern pattern = Pattern.compile(attributeFilter, Pattern.CASE_INSENSITIVE);
        JSONObject filtered = new JSONObject();
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (pattern.matcher(key).find()) {
                try {
                    filtered.put(key, properties.opt(key));
                } catch (JSONException e) {
                    // not reached: the value came from a JSONObject
                }
            }
        }
        return filtered;
    }
}
