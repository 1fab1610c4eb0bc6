/*
 * Holds analytics string resource ids as int constants taken from the app's R class.
 */
package app.analytics;

/**
 * String resource ids used by analytics.
 */
public final class AnalyticsStrings {
    public static final int APP_PREFIX = app.R.string.analytics_app_prefix;
    public static final int DEEPLINK_BUTTON_NAME = app.R.string.analytics_deeplink_button_name;
}
