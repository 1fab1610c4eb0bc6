/*
 * Drives the host Activity with synthetic key events before passing each command down the
 * DelegatingPlayerAdapter chain through super. Pause and play both send the same play/pause toggle
 * key-down, and stop sends a full back press. The key events go through runOnUiThread, which posts
 * them when called off the main thread, so the super call can run before the key is dispatched.
 */
package adplayer;

import android.app.Activity;
import android.view.KeyEvent;

public class BackKeyAdapter extends DefaultActivityAdapter {

    @Override
    public void pause() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                    activity.dispatchKeyEvent(keyEvent);
                }
            });
        }
        super.play();
    }

    @Override
    public void stop() {
        final Activity activity = getActivity();
        // With no Activity, stop returns here without calling super, so the delegate is not
        // stopped; pause and play still delegate in that case.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both down and up are sent because Activity's default back handling acts on the
                // key-up of a tracked press.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_BACK);
                activity.dispatchKeyEvent(keyEvent);

                keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_BACK);
                activity.dispatchKeyEvent(keyEvent);
            }
        });

        super.stop();
    }
}
