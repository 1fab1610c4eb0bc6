/*
 * Each public method asks enabled with its own fixed level and then writes through Android's Log
 * under one shared tag.
 */
package core;

import android.util.Log;

import events.LogLevel;

/**
 * Logger of the consent components; writes only messages at or above the level it was created with.
 */
public class Logger {
    private static final String TAG = "Consent";
    private final LogLevel level;

    public Logger(LogLevel level) {
        this.level = level;
    }

    private boolean enabled(LogLevel messageLevel) {
        // The comparison follows LogLevel's declaration order, so a WARN logger drops debug and
        // info but keeps warn and error; a null level turns all output off.
        return level != null && messageLevel.ordinal() >= level.ordinal();
    }

    public void debug(String message) {
        if (enabled(LogLevel.DEBUG)) Log.d(TAG, message);
    }

    public void info(String message) {
        if (enabled(LogLevel.INFO)) Log.i(TAG, message);
    }

    public void warn(String message) {
        if (enabled(LogLevel.WARN)) Log.w(TAG, message);
    }

    public void error(String message) {
        if (enabled(LogLevel.ERROR)) Log.e(TAG, message);
    }
}
