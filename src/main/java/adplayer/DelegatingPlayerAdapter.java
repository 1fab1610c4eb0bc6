/*
 * Passes each player call down a chain of adapters: every override forwards to the delegate, and
 * subclasses act first and then call super. When the delegate is null, getters return null (or -1
 * for volume) and commands return at once, so an unlinked adapter never reaches the throwing base
 * methods. Playback and status calls log the runtime class name before forwarding; setControl,
 * setListener, setOptions and getControl forward without logging. NullPlayerAdapter overrides
 * everything and so ends a chain, and getRootAdapter walks to that last link.
 */
package adplayer;

import app.player5.VideoStatusDetail;
import app.player5.VideoStatus;
import app.player5.CustomEvent;

import welvatra.Logger;

public class DelegatingPlayerAdapter extends BasePlayerAdapter {

    /**
     * Next link; null makes this adapter the end of the chain. setDelegate does no checking, so a
     * chain linked back onto itself would make every forwarded call recurse until the stack
     * overflows.
     */
    protected DelegatingPlayerAdapter delegate = null;

    @Override
    public VideoStatusDetail getAdStatus() {
        if (delegate == null) {
            return null;
        }
        // getClass() gives the runtime subclass, so each log line shows which link in the chain
        // passed the call on.
        Logger.verbose("VZBSDKPlayerAdapter", "AD_STATUS    | " + getClass().getName());
        return delegate.getAdStatus();
    }

    @Override
    public VideoStatus getVideoStatus() {
        if (delegate == null) {
            return null;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "VIDEO_STATUS | " + getClass().getName());
        return delegate.getVideoStatus();
    }

    @Override
    public float getVolume() {
        if (delegate == null) {
            // -1 stands for no known volume, the same value NullPlayerAdapter returns.
            return -1;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "GET_VOL      | " + getClass().getName());
        return delegate.getVolume();
    }

    @Override
    public void addEventListener(CustomEvent listener) {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "EVENT       | " + getClass().getName());
        delegate.addEventListener(listener);
    }

    @Override
    public void pause() {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "PAUSE        | " + getClass().getName());
        delegate.pause();
    }

    @Override
    public void play() {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "PLAY         | " + getClass().getName());
        delegate.play();
    }

    @Override
    public void seekToPercent(final int percent) {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "V1 SEEK         | " + getClass().getName());
        delegate.seekToPercent(percent);
    }

    @Override
    public void seekTo(final long position) {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "SEEK         | " + getClass().getName());
        // Goes to the delegate, so the position reaches the player.
        delegate.seekTo(position);
    }

    /**
     * The control only takes effect at a link that stores it, such as NullPlayerAdapter; every
     * link in between just passes it on.
     */
    @Override
    public void setControl(AdPlayerControl control) {
        if (delegate == null) {
            return;
        }
        delegate.setControl(control);
    }

    @Override
    public void toggleMute() {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "SET_MUTE     | " + getClass().getName());
        delegate.toggleMute();
    }

    @Override
    public void setListener(PlayerListener listener) {
        if (delegate == null) {
            return;
        }
        delegate.setListener(listener);
    }

    @Override
    public void setVolume(float vol) {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "SET_VOL      | " + getClass().getName());
        delegate.setVolume(vol);
    }

    @Override
    public void setOptions(PlayerOptions options) {
        if (delegate == null) {
            return;
        }
        delegate.setOptions(options);
    }

    @Override
    public void stop() {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "STOP         | " + getClass().getName());
        delegate.stop();
    }

    @Override
    public void stopAt(int position) {
        if (delegate == null) {
            return;
        }
        Logger.verbose("VZBSDKPlayerAdapter", "STOP(" + position + ")         | " + getClass().getName());
        delegate.stopAt(position);
    }

    /**
     * Not declared in BasePlayerAdapter. It is answered by the last link, so a control passed to
     * setControl anywhere in a chain ending in NullPlayerAdapter comes back here.
     */
    public AdPlayerControl getControl() {
        if (delegate == null) {
            return null;
        }
        return delegate.getControl();
    }

    /**
     * Gets the last adapter in the delegate chain, or this one if it has no delegate.
     */
    public DelegatingPlayerAdapter getRootAdapter() {
        // For A -> B -> N, A.getRootAdapter() calls B's, which calls N's; N has no delegate and
        // returns itself.
        if(delegate == null) {
            return this;
        }
        return delegate.getRootAdapter();
    }

    public DelegatingPlayerAdapter getDelegate() {
        return delegate;
    }

    /**
     * Replaces the link and drops the previous delegate together with everything chained after it.
     */
    public void setDelegate(DelegatingPlayerAdapter delegate) {
        this.delegate = delegate;
    }
}
