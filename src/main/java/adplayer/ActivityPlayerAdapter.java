/*
 * Keeps the host Activity in a weak reference, so holding the adapter does not keep the Activity
 * alive; getActivity yields null when it was never set, was cleared or was collected.
 */
package adplayer;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityPlayerAdapter extends DelegatingPlayerAdapter {

    public WeakReference<Activity> activityRef;

    public Activity getActivity() {
        if(activityRef != null) {
            return activityRef.get();
        }
        return null;
    }
    public void clearActivity() {
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    public void setActivity(Activity activity) {
        clearActivity();
        activityRef = new WeakReference<Activity>(activity);
    }

}
