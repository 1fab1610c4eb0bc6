/*
 * Ends a DelegatingPlayerAdapter chain: it never forwards, and it reports null status and -1
 * volume while ignoring playback commands. It only keeps the listener, control and options it is
 * given in the inherited fields. getControl returns the stored control, so any link above it that
 * forwards getControl sees the control set through the chain.
 */
package adplayer;

import app.player5.VideoStatusDetail;
import app.player5.VideoStatus;
import app.player5.CustomEvent;

public class NullPlayerAdapter extends DelegatingPlayerAdapter {

    @Override
    public VideoStatusDetail getAdStatus() {
        return null;
    }

    @Override
    public VideoStatus getVideoStatus() {
        return null;
    }

    @Override
    public float getVolume() {
        return -1;
    }

    @Override
    public void addEventListener(CustomEvent listener) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void play() {
    }

    @Override
    public void seekToPercent(final int percent) {
    }

    @Override
    public void seekTo(final long position) {
    }

    @Override
    public void setControl(AdPlayerControl control) {
        // Stored rather than forwarded; getControl below returns this field.
        this.controller = control;
    }

    @Override
    public void toggleMute() {
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVolume(float vol) {
    }

    @Override
    public void setOptions(PlayerOptions options) {
        this.options = options;
    }

    @Override
    public void stop() {
    }

    @Override
    public void stopAt(int position) {
    }

    @Override
    public AdPlayerControl getControl() {
        return controller;
    }

}
