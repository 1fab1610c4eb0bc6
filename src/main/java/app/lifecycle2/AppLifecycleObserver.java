/*
 * Tracks whether the app process is visible by observing ProcessLifecycleOwner events and passing
 * each one on to registered AppStateListener instances. Each lifecycle callback records the new
 * state before notifying listeners, so getState, isInForeground and the foreground timestamp
 * already match the event being reported. A listener added later is replayed the callbacks that
 * match the current state, so it catches up without waiting for the next event. Pause and resume
 * go only to listeners that also implement PausableListener. init must run before any event is
 * observed.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

import app.lifecycle3.AppStateListener;
import app.lifecycle3.PausableListener;
import welvatra.Logger;
import lifecycle.LifecycleTracker;

public class AppLifecycleObserver extends LifecycleTracker implements LifecycleObserver {

    private static final String TAG = "b";

    /**
     * Stays UNKNOWN until the first lifecycle event after init; isInForeground treats UNKNOWN the
     * same as BACKGROUND.
     */
    private State state = State.UNKNOWN;

    /**
     * Copy-on-write lets each notification loop iterate a snapshot, so a listener may add or
     * remove listeners inside a callback without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    public ActivityTracker activityTracker = new ActivityTracker();

    /**
     * Wall-clock milliseconds of the last ON_START, or -1 before any start and after each stop.
     */
    private long foregroundSince = -1;


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        Logger.info(TAG, "Notifying app is in BACKGROUND");

        // Reset so that getForegroundDuration reports -1 again while the app is in the background.
        foregroundSince = -1;
        this.state = State.BACKGROUND;
        for (AppStateListener listener : listeners) {
            listener.onBackground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        Logger.info(TAG, "Notifying app is in FOREGROUND");

        foregroundSince = System.currentTimeMillis();

        this.state = State.FOREGROUND;
        for (AppStateListener listener : listeners) {
            listener.onForeground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        Logger.info(TAG, "Notifying app is in PAUSED");

        this.state = State.PAUSED;
        for (AppStateListener listener : listeners) {
            if(listener instanceof PausableListener) {
                ((PausableListener)listener).onPause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        Logger.info(TAG, "Notifying app is in RESUMED");

        this.state = State.RESUMED;
        for (AppStateListener listener : listeners) {
            if(listener instanceof PausableListener) {
                ((PausableListener) listener).onResume();
            }
        }
    }

    @Override
    public void addListener(AppStateListener listener) {
        listeners.add(listener);

        // Replays the callbacks a listener present from launch would have seen, in the same order.
        // For example, one added while RESUMED gets onForeground then onResume, and one added in
        // BACKGROUND gets onPause then onBackground. In UNKNOWN it gets nothing.
        if (state == State.FOREGROUND) {
            // We are already past that state, notify listeners manually
            listener.onForeground();
        } else if(state == State.RESUMED) {
            listener.onForeground();

            if(listener instanceof PausableListener) {
                ((PausableListener) listener).onResume();
            }
        } else if(state == State.PAUSED) {
            if(listener instanceof PausableListener) {
                ((PausableListener) listener).onPause();
            }
        } else if(state == State.BACKGROUND) {
            if(listener instanceof PausableListener) {
                ((PausableListener) listener).onPause();
            }

            listener.onBackground();
        }

    }

    @Override
    public long getForegroundSince() {
        return foregroundSince;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public synchronized Activity getActivity() {
        return activityTracker.getActivity();
    }

    @Override
    public void init(Application app) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        activityTracker.init(app);
    }

    @Override
    public boolean isInForeground() {
        return state != State.BACKGROUND && state != State.UNKNOWN;
    }


    @Override
    public long getForegroundDuration() {
        // For example, with foregroundSince 1000 and now 4000 this returns 3000; when
        // foregroundSince is -1, that -1 is returned unchanged.
        return foregroundSince > 0 ? System.currentTimeMillis() - foregroundSince : foregroundSince;
    }
}
