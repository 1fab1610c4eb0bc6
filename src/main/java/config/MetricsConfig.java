/*
 * Copies six string fields out of a metrics JSON object at construction; the instance cannot be
 * changed afterwards.
 */
package config;

import org.json.JSONObject;

/**
 * Metrics destinations and filters from the fetched config; absent values are empty strings.
 */
public class MetricsConfig {
    public final String attributeFilter;
    public final String mixpanelUrl;
    public final String mixpanelToken;
    public final String mixpanelFilter;
    public final String metricsUrl;
    public final String metricsFilter;

    public MetricsConfig(JSONObject json) {
        // optString turns non-string values into their text, so a number 5 is stored as "5".
        attributeFilter = json.optString("attributeFilter");
        mixpanelUrl = json.optString("mixpanelUrl");
        mixpanelToken = json.optString("mixpanelToken");
        mixpanelFilter = json.optString("mixpanelFilter");
        metricsUrl = json.optString("metricsUrl");
        metricsFilter = json.optString("metricsFilter");
    }
}
