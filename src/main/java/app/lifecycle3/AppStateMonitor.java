/*
 * Process-wide singleton that implements the LifecycleTracker API by forwarding every call to a
 * delegate, an AppLifecycleObserver created with the instance. init hands the Application to that
 * delegate, and listeners added here are registered with the delegate. Several getters log the
 * delegate's answer at verbose level and then query it again to get the return value. Because of
 * this, the logged value and the returned value can differ if the state changes in between.
 */
package app.lifecycle3;

import android.app.Activity;
import android.app.Application;

import lifecycle.LifecycleTracker;
import welvatra.Logger;
import app.lifecycle2.AppLifecycleObserver;

public class AppStateMonitor extends LifecycleTracker {
    private static final String TAG = "c";
    private static AppStateMonitor instance;

    /**
     * This field is public and mutable, so callers can replace the object that every method
     * forwards to.
     */
    public LifecycleTracker delegate = new AppLifecycleObserver();

    // >>>>>>>>>>>>>>>>>>>> Singleton Management
    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        if (instance == null) {
            instance = new AppStateMonitor();
        }
        return instance;
    }

    @Override
    public void init(Application app) {
        delegate.init(app);
    }


    @Override
    public State getState() {
        Logger.verbose(TAG, "AppState " + delegate.getState());
        return delegate.getState();
    }

    @Override
    public boolean isInForeground() {
        Logger.verbose(TAG, "isAppInForeground " + delegate.isInForeground());
        return delegate.isInForeground();
    }

    @Override
    public long getForegroundSince() {
        return delegate.getForegroundSince();
    }

    @Override
    public synchronized Activity getActivity() {
        Logger.verbose(TAG, "VisibleActivity " + delegate.getActivity());
        return delegate.getActivity();
    }

    @Override
    public void addListener(AppStateListener listener) {
        Logger.verbose(TAG, "Register " + listener + " for appstate callbacks");
        delegate.addListener(listener);
    }

    @Override
    public long getForegroundDuration() {
        return delegate.getForegroundDuration();
    }
}
