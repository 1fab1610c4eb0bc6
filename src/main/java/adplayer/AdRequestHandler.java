/*
 * Contract for an ad source: it takes a CustomEvent listener and is asked for an ad for a given
 * video and width.
 */
package adplayer;

import android.app.Activity;

import app.player5.VideoInfo;
import app.player5.CustomEvent;

public interface AdRequestHandler {

    void setAdListener(CustomEvent event);
    void requestAd(Activity context, VideoInfo vi, int width);

}
