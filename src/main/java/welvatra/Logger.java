package welvatra;

import android.util.Log;

/**
 * Handles logging to console.
 */
public class Logger {
    private static final String tag = "e";
    private static LogLevel level = LogLevel.INFO;

    /**
     * Declares the log levels.
     */
    public enum LogLevel {
        /**
         * A lower priority means more severe; messages print when their priority is at or below
         * the current level.
         */
        VERBOSE(5), DEBUG(4), INFO(3), WARNING(2), ERROR(1), NONE(0);

        /**
         * This field is public and not final, so callers can change a level's priority.
         */
        public int priority;

        /**
         * Constructs LogLevel
         *
         * @param priority higher values are more verbose
         */
        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    /**
     * Sets the log level for the logger.
     * e.g NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
     *
     * @param logLevel the new log level
     */
    public static void setLogLevel(LogLevel logLevel) {
        // This goes straight to Log.v and is not filtered by the level.
        Log.v(tag, "SetLogLevel =" + logLevel);
        level = logLevel;
    }

    /**
     * Logs debug messages to the system
     *
     * @param tag     Name of the class or operation calling the logger.
     * @param message Message to be logged.
     *
     */
    public static void debug(String tag, String message) {
        log(tag, message, LogLevel.DEBUG);
    }

    /**
     * Logs error messages to the system
     *
     * @param tag     Name of the class or operation calling the logger.
     * @param message Message to be logged.
     */
    public static void error(String tag, String message) {
        log(tag, message, LogLevel.ERROR);
    }

    /**
     * Logs error messages to the system along with a throwable.
     *
     * @param tag       Name of the class or operation calling the logger.
     * @param message   Message to be logged.
     * @param throwable Throwable to be logged.
     */
    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        // Only ERROR messages pass the throwable on; other levels drop it.
        print(tag, message, LogLevel.ERROR, throwable);
    }

    /**
     * Logs with info level to the system
     *
     * @param tag     Name of the class or operation calling the logger.
     * @param message Message to be logged.
     */
    public static void info(String tag, String message) {
        log(tag, message, LogLevel.INFO);
    }

    /**
     * Logs to the system
     *
     * @param tag         Name of the class or operation calling the logger.
     * @param message     Message to be logged.
     * @param messageLevel Level of severity e.g Debug, Verbose
     */
    public static void log(String tag, String message, LogLevel messageLevel) {
        print(tag, message, messageLevel, null);
    }

    /**
     * Logs to the system with throwable.
     *
     * @param tag         Name of the class or operation calling the logger.
     * @param message     Message to be logged.
     * @param messageLevel Level of severity e.g Debug, Verbose
     * @param throwable   Throwable logged with errors, may be null.
     */
    public static void print(String tag, String message, LogLevel messageLevel, Throwable throwable) {
        // Example: with level INFO (3), WARNING (2) prints and DEBUG (4) does not. NONE (0) still
        // lets messages whose priority is 0 through, but the switch drops them.
        if (messageLevel.priority <= level.priority) {
            switch (messageLevel) {
                case WARNING:
                    Log.w(tag, message);
                    break;
                case DEBUG:
                    Log.d(tag, message);
                    break;
                case VERBOSE:
                    Log.v(tag, message);
                    break;
                case INFO:
                    Log.i(tag, message);
                    break;
                case ERROR:
                    if (throwable != null) {
                        Log.e(tag, message, throwable);
                    } else {
                        Log.e(tag, message);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Logs warning messages to the system
     *
     * @param tag     Name of the class or operation calling the logger.
     * @param message Message to be logged.
     */
    public static void warning(String tag, String message) {
        log(tag, message, LogLevel.WARNING);
    }

    /**
     * Logs verbose messages to the system
     *
     * @param tag     Name of the class or operation calling the logger.
     * @param message Message to be logged.
     */
    public static void verbose(String tag, String message) {
        log(tag, message, LogLevel.VERBOSE);
    }
}
