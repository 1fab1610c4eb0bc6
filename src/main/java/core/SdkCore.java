/*
 * The first initialize records the app state and the time in LaunchInfo just before and just after
 * the two init calls, so the gap between them measures start-up. The adapter is stored before the
 * once-only check, so the latest caller's adapter always wins.
 */
package core;

import android.app.Application;

import adplayer.AdRequestHandler;
import app.lifecycle3.AppStateMonitor;
import belsario.screen.SessionManager2;
import launch.LaunchInfo;
import sdk.SdkOptions;

/**
 * Starts the screen SDK once: app state tracking, then the session manager. Later init calls only
 * replace the app adapter and are counted in the launch info.
 */
public class SdkCore {
    private final LaunchInfo launchInfo = new LaunchInfo();
    private AdRequestHandler adRequestHandler;
    private boolean initialized = false;

    public void initialize(Application application, String appId, AdRequestHandler appAdapter, SdkOptions options) {
        // Set before the duplicate check, so even a repeated call replaces the handler that
        // getAdRequestHandler returns.
        adRequestHandler = appAdapter;
        if (initialized) {
            launchInfo.onDuplicateInit();
            return;
        }
        // Set before the start-up calls, so a call made again while they run, or after one of them
        // throws, counts as a duplicate.
        initialized = true;
        // The trigger state is read before AppStateMonitor.init, so it reflects what the monitor
        // knew before being set up.
        launchInfo.onTrigger(AppStateMonitor.getInstance().getState(), System.currentTimeMillis());
        AppStateMonitor.getInstance().init(application);
        SessionManager2.getInstance().init(application, appId, options);
        launchInfo.onExecution(AppStateMonitor.getInstance().getState(), System.currentTimeMillis());
    }

    public AdRequestHandler getAdRequestHandler() {
        return adRequestHandler;
    }

    public LaunchInfo getLaunchInfo() {
        return launchInfo;
    }
}
