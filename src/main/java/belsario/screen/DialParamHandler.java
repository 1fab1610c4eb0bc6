/*
 * Reads a DIAL launch parameter from an activity's intent, URL-decodes it, splits it into
 * key=value pairs and takes the vzb value as the launch type. When the parameter is present, it
 * also asks PowerManager to wake the TV and clear the screen saver. The result is kept in two
 * fields and reported to RemoteInfoParser by a timer task two seconds later.
 */
package belsario.screen;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.metrics.RemoteInfoParser;
import welvatra.Logger;

public class DialParamHandler {

    private static final String LOG_TAG_METRICS = "ACMESDK_MetricsDispat";

    private boolean launchedViaDial = false;
    private String dialParam = "NOT_FOUND";

    public void parseDialParams(Activity activity) {

        boolean containsDialParam = false;

        String dialParamStr = "NOT_FOUND";
        // The extra is removed after it is read, so a second call on the same activity finds no
        // key and records a non-DIAL launch.
        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            containsDialParam = activity.getIntent().getExtras().containsKey("com.amazon.extra.DIAL_PARAM");
            dialParamStr = activity.getIntent().getStringExtra("com.amazon.extra.DIAL_PARAM");

            // log params
            Logger.info(LOG_TAG_METRICS, "contains dial param = " + containsDialParam +
                    " dial param string = NOT_FOUND");

            // remove the extra to ensure it is not parsed again
            activity.getIntent().removeExtra("com.amazon.extra.DIAL_PARAM");
        }

        String dialType = "NOT_FOUND";
        if (containsDialParam) {

            Logger.info(LOG_TAG_METRICS, "Found activity with DIAL parameters = " + dialParamStr);

            try {

                // The whole value is decoded before splitting, so encoded ampersands and equals
                // signs in it act as separators.
                dialParamStr = URLDecoder.decode(dialParamStr, "UTF-8");

                Map<String,String> dialParamsMap = new HashMap<String,String>();
                String query = dialParamStr;
                String[] pairs = query.split("&");
                for (int i = 0; i < pairs.length; i++) {
                    String pair = pairs[i];
                    String[] keyVal = pair.split("=");

                    // A pair without '=' makes keyVal[1] throw, and dialType then stays NOT_FOUND;
                    // for example, "vzb=1&x" splits into "vzb=1" and "x", and "x" throws.
                    dialParamsMap.put(keyVal[0], keyVal[1]);
                }

                if (dialParamsMap.containsKey("vzb"))
                    dialType = dialParamsMap.get("vzb");

            } catch (Exception e) {
                Logger.error(LOG_TAG_METRICS, "Could not decode DIAL params!");
            }

            PowerManager.turnOnTv();
            PowerManager.removeScreenSaver(activity);

        }

        this.launchedViaDial = containsDialParam;
        this.dialParam = dialType;

        // The task reads both fields when it fires 2000 ms later, not when it is scheduled.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Logger.info(LOG_TAG_METRICS, "Invoking trackScreenLaunched on MetricsAdapter launchedFromAcme = " + launchedViaDial);
                RemoteInfoParser.trackScreenLaunched(launchedViaDial, dialParam);
            }
        }, 2000L);
    }

    public boolean getLaunchedViaDial() {
        return launchedViaDial;
    }


}
