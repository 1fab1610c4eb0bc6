/*
 * Tracks the resumed activity through the application lifecycle callbacks. init registers the
 * tracker. onActivityResumed replaces the held reference, and onActivityDestroyed clears it when
 * it points at the activity being destroyed. getActivity returns null before the first resume,
 * after that activity is destroyed, or once it has been garbage collected. The three methods that
 * touch the reference share one lock.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the most recently resumed activity of the app.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Starting with an empty reference means getActivity returns null rather than throwing before
     * any resume. The weak reference still lets a finished activity be collected.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public void init(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized Activity getActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // A paused activity stays held; only the next resume or its own destroy replaces it.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // This is an identity check, so destroying a background activity leaves the current one in
        // place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
