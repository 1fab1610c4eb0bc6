/*
 * Wakes the TV for a launch. turnOnTv sends an HDMI-CEC one-touch command through a system binder
 * service reached by reflection, and removeScreenSaver takes a wake lock that turns the screen on.
 * Both act only within 4000 ms of the app reaching the foreground, as reported by AppStateMonitor;
 * later calls are logged and ignored.
 */
package belsario.screen;

import android.content.Context;
import android.os.IBinder;

import java.lang.reflect.Method;

import app.lifecycle3.AppStateMonitor;
import welvatra.Logger;

/**
 * The class shares its simple name with android.os.PowerManager, so the platform class is written
 * fully qualified below.
 */
public class PowerManager {

    private static final String LOG_TAG = "a";

    /**
     * Example: a call made 3500 ms after foregrounding goes ahead, and one made at 4500 ms is
     * ignored.
     */
    private static final long MAX_ACCEPTABLE_TIME_AFTER_APP_FOREGROUNDED = 4000L;

    public static final void turnOnTv() {
        long timeSinceForeground = AppStateMonitor.getInstance().getTimeSinceForeground();
        if (timeSinceForeground > MAX_ACCEPTABLE_TIME_AFTER_APP_FOREGROUNDED) {
            Logger.verbose(LOG_TAG,  "IGNORING TurnOnTV command as timeSinceAppForegrounded = " + timeSinceForeground);
            return;
        }
        // Try sending CEC commands directly to the TV
        if (!sendCecCommand("amazon_audio_video", "com.amazon.device.settings.IAmazonSystemSettingsManager")) {
            if (!sendCecCommand("AmazonHdmiService", "com.amazon.android.service.hdmi.IAmazonHdmiServiceManager")) {
                Logger.verbose(LOG_TAG, "Could not turn on TV using CEC");
                return;
            }
        }
    }

    public static void removeScreenSaver(Context context) {

        long timeSinceForeground = AppStateMonitor.getInstance().getTimeSinceForeground();
        if (timeSinceForeground > MAX_ACCEPTABLE_TIME_AFTER_APP_FOREGROUNDED) {
            Logger.verbose(LOG_TAG, "IGNORING RemoveScreenSaver command as timeSinceAppForegrounded = " + timeSinceForeground);
            return;
        }

        if (context == null || context.getApplicationContext() == null)
            return;

        android.os.PowerManager pm = (android.os.PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null)
            return;

        // Acquiring a full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on. The lock is
        // released right away, and the 500 ms timeout caps how long it can be held.
        final android.os.PowerManager.WakeLock wakeLock = pm.newWakeLock(android.os.PowerManager.FULL_WAKE_LOCK
                |android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP, "tv::wakelock");
        wakeLock.acquire(500);
        wakeLock.release();
    }

    /**
     * Returns true only when the interface proxy was obtained and the command ran without
     * throwing. A missing class or method makes loadClass or getMethod throw, and the catch turns
     * that into false.
     */
    private static boolean sendCecCommand(String OnTouchPlayback_service, String onTouchPlayback_class) {
        try {
            ClassLoader sysCL = ClassLoader.getSystemClassLoader();

            @SuppressWarnings("rawtypes")
            Class serviceManager = sysCL.loadClass("android.os.ServiceManager");
            @SuppressWarnings("rawtypes")
            Class OnTouchPlaybackManager = sysCL.loadClass(onTouchPlayback_class);
            @SuppressWarnings("rawtypes")
            Class OnTouchPlaybackManagerStub = sysCL.loadClass(onTouchPlayback_class + "$Stub");

            if (serviceManager == null || OnTouchPlaybackManager == null
                    || OnTouchPlaybackManagerStub == null)
                return false;

            @SuppressWarnings("unchecked")
            Method getService =
                    serviceManager.getMethod("getService", String.class);
            @SuppressWarnings("unchecked")
            Method turnOnTV =
                    OnTouchPlaybackManager.getMethod(
                            "sendAsynchronousCECOneTouchCmd");
            @SuppressWarnings("unchecked")
            Method asInterface =
                    OnTouchPlaybackManagerStub.getMethod("asInterface",
                            IBinder.class);

            if (getService == null || asInterface == null || turnOnTV == null)
                return false;

            // getService and asInterface are static, hence the null receivers; asInterface wraps
            // the returned binder in the interface proxy.
            IBinder obj =
                    (IBinder) getService.invoke(null, OnTouchPlayback_service);

            Object thisOnTouchPlaybackManager = asInterface.invoke(null, obj);

            if (thisOnTouchPlaybackManager != null) {
                Logger.debug(LOG_TAG, "Sending One Touch Playback command to the TV");
                // The null argument list fits the no-argument command method.
                turnOnTV.invoke(thisOnTouchPlaybackManager, null);
                return true;
            }
        } catch (Exception e) {
            Logger.debug(LOG_TAG, "Exception when trying to turn on TV using CEC " + e.toString());
        }

        return false;
    }

}
