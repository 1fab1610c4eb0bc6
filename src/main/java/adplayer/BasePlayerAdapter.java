/*
 * Root of the player adapter chain, holding the listener, controller and options fields that
 * NullPlayerAdapter fills in. Every method except seekTo throws, so a subclass must override each
 * method that gets called; DelegatingPlayerAdapter overrides them all.
 */
package adplayer;

import app.player5.VideoStatusDetail;
import app.player5.VideoStatus;
import app.player5.CustomEvent;

public class BasePlayerAdapter {

    public PlayerListener listener;
    public AdPlayerControl controller;
    public PlayerOptions options;

    public VideoStatusDetail getAdStatus() {
        // throw null raises a NullPointerException, so reaching any base method shows it was not
        // overridden.
        throw null;
    }

    public VideoStatus getVideoStatus() {
        throw null;
    }

    public float getVolume() {
        throw null;
    }

    public void addEventListener(CustomEvent listener) {
        throw null;
    }

    public void pause() {
        throw null;
    }

    public void play() {
        throw null;
    }

    @Deprecated
    public void seekToPercent(final int percent) {
        throw null;
    }

    /**
     * The one base method that does nothing instead of throwing.
     */
    public void seekTo(final long position) {
    }

    public void setControl(AdPlayerControl control) {
        throw null;
    }

    public void toggleMute() {
        throw null;
    }

    public void setListener(PlayerListener listener) {
        throw null;
    }

    public void setVolume(float vol) {
        throw null;
    }

    public void setOptions(PlayerOptions options) {
        throw null;
    }

    @Deprecated
    public void stop() {
        throw null;
    }

    public void stopAt(int position) {
        throw null;
    }
}
