/*
 * Abstract base whose subclasses supply the state, foreground timing, current activity and
 * listener registration. The concrete methods here only forward to those abstract ones, so only
 * the abstract set needs implementing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;

import app.lifecycle3.AppStateListener;
import app.lifecycle3.PausableListener;

/**
 * App-wide lifecycle state: foreground/background, the visible activity, and listeners for both.
 */
public abstract class LifecycleTracker {

    /**
     * Five values; which transitions happen between them is decided by the subclass.
     */
    public enum State {
        UNKNOWN,
        FOREGROUND,
        RESUMED,
        PAUSED,
        BACKGROUND
    }

    public abstract void init(Application app);

    public abstract State getState();

    public abstract boolean isInForeground();

    /**
     * Wall-clock time the app last came to the foreground, or -1 while in the background.
     */
    public abstract long getForegroundSince();

    public abstract Activity getActivity();

    public abstract void addListener(AppStateListener listener);

    /**
     * Milliseconds since the app came to the foreground, or -1 while in the background.
     */
    public abstract long getForegroundDuration();

    public Activity getVisibleActivity() {
        return getActivity();
    }

    public long getLastForegroundTime() {
        return getForegroundSince();
    }

    public long getTimeSinceForeground() {
        return getForegroundDuration();
    }

    public void addPausableListener(PausableListener listener) {
        // The listener is handed straight to addListener, so a PausableListener must itself be an
        // AppStateListener, and no separate list is kept for it.
        addListener(listener);
    }
}
