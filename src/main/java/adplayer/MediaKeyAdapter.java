/*
 * Like BackKeyAdapter, it sends key-downs to the host Activity on the UI thread before the call
 * goes down the delegate chain. Pause sends the play/pause toggle and play sends the dedicated
 * play key. Stop is not overridden and only delegates.
 */
package adplayer;

import android.app.Activity;
import android.view.KeyEvent;

public class MediaKeyAdapter extends DefaultActivityAdapter {

    @Override
    public void pause() {
        final Activity activity = getActivity();
        // Without an Activity no key is sent, but the pause still goes down the chain.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only ACTION_DOWN is sent. The player controls handle the toggle key but
                    // not KEYCODE_MEDIA_PAUSE; the pause itself goes down the chain below.
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                    activity.dispatchKeyEvent(keyEvent);
                }
            });
        }
        super.pause();
    }

    @Override
    public void play() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike pause, play sends the dedicated play key rather than the toggle.
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_PLAY);
                    activity.dispatchKeyEvent(keyEvent);
                }
            });
        }
        super.play();
    }

}
