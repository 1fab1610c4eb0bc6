/*
 * Fixed settings: an enable flag set to false, a log tag, and a version string.
 */
package performance;

public final class PerfConstants {
    public static final Boolean IS_ENABLED = false;
    public static final String TAG = "FIREPERF";
    public static final String VERSION_NAME = "20.0.4";
}
