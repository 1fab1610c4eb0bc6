/*
 * Shows a welcome toast naming the user on sign-in, subject to a repeat policy. onSignIn derives a
 * label from the event, compares recorded show times with the app's last foreground time according
 * to mode, and calls showPopover. showPopover stamps the time and posts the toast to the main
 * thread. All state sits in the instance that getInstance returns.
 */
package welcome;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import app.lifecycle3.AppStateMonitor;
import app.player5.SigninEvent;
import http.AsyncManager;
import welvatra.Logger;

public class WelcomePopover {

    public static WelcomePopover instance;

    public static WelcomePopover getInstance() {
        if (instance == null)
            instance = new WelcomePopover();
        return instance;
    }

    public enum Mode {
        SHOW_ONCE, SHOW_ONCE_PER_USER, SHOW_ALWAYS
    }

    public WelcomePopover.Mode mode = WelcomePopover.Mode.SHOW_ONCE_PER_USER;

    /**
     * Time of the most recent show for any user; -1 means never, so any later foreground time
     * exceeds it.
     */
    private long lastShownTime = -1;
    /**
     * Maps each label to the time it was last shown; the key is the label, not the login.
     */
    private HashMap<String, Long> shownUsers = new HashMap<String, Long>();

    private WelcomePopover() {
    }

    private void showPopover(final String userLabel) {
        // Times are recorded before the post, so a toast skipped for lack of a visible activity
        // still counts as shown.
        lastShownTime = Calendar.getInstance().getTimeInMillis();
        shownUsers.put(userLabel, lastShownTime);

        AsyncManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity visibleActivity = AppStateMonitor.getInstance().getVisibleActivity();
                Log.i("VZBSDK_WelcomePopover", "showToast - visible activity = " + visibleActivity);
                if (visibleActivity == null) {
                    Logger.warning("VZBSDK_WelcomePopover", "Visible activity is null. Not showing the sign-in toast.");
                    return;
                }

                Logger.info("VZBSDK_WelcomePopover", "Showing welcome popover for " + userLabel);
                Toast.makeText(visibleActivity, "Welcome " + userLabel, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onSignIn(SigninEvent event) {
        if (event == null)
            return;

        Logger.verbose("VZBSDK_WelcomePopover", "Signin event = " + event.toString());

        String userLabel = event.getUserFullName();
        String userLogin = event.getUserLogin();
        // The full name is used first; the login is used only when the name is null or empty.
        if (TextUtils.isEmpty(userLabel))
            userLabel = userLogin;
        if (TextUtils.isEmpty(userLabel)) {
            Logger.debug("VZBSDK_WelcomePopover", "Empty user label");
            return;
        }
        Logger.verbose("VZBSDK_WelcomePopover", "User label = " + userLabel);

        if (mode == WelcomePopover.Mode.SHOW_ALWAYS) {
            showPopover(userLabel);
            return;
        }

        if (mode == WelcomePopover.Mode.SHOW_ONCE) {
            long lastForegroundTime = AppStateMonitor.getInstance().getLastForegroundTime();
            // Shows only if the app came to the foreground after the last show to any user; for
            // example, a show at 100 and a foreground at 50 give no toast until a later
            // foreground.
            if (lastForegroundTime > lastShownTime)
                showPopover(userLabel);
        } else if (mode == WelcomePopover.Mode.SHOW_ONCE_PER_USER) {
            if (!shownUsers.containsKey(userLabel)) {
                showPopover(userLabel);
            } else {
                Long shownUserTime = shownUsers.get(userLabel);
                long lastForegroundTime = AppStateMonitor.getInstance().getLastForegroundTime();
                if (lastForegroundTime > shownUserTime)
                    showPopover(userLabel);
            }
        }
    }
}
