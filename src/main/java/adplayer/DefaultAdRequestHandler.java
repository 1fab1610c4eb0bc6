/*
 * No-op AdRequestHandler: it drops the listener it is given and requests nothing, so it never
 * produces ad events.
 */
package adplayer;

import android.app.Activity;

import app.player5.CustomEvent;
import app.player5.VideoInfo;

public class DefaultAdRequestHandler implements AdRequestHandler {

    @Override
    public void setAdListener(CustomEvent event) {
    }

    @Override
    public void requestAd(Activity context, VideoInfo vi, int width) {
    }
}
