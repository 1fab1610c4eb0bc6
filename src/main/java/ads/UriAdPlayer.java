/*
 * Plays a resource configuration's content through an AviaPlayer. initialize stores the player,
 * builds a ContentPlayerConfig with AdMediaUtils, registers an internal listener, starts and
 * prepares playback with autoplay off, and pauses background work. stop resumes that work,
 * releases player resources and removes the listener. Seeking and duration depend on the
 * configuration's content type, and the ad getters return null or -1, which PodAdPlayer overrides.
 * Methods that touch the player need initialize to have run first.
 */
package ads;

import android.content.Context;

import ad.AdBreak;
import ad.AviaAd;

import app.events.AviaEvent;
import app.events.ContentStartEvent;
import app.events.DoneEvent;
import app.events.InternalPlayerEndEvent;

import app.player2.AviaPlayer;

import avia.AviaBaseResourceConfiguration;
import avia.UriResourceConfiguration;

import config.ContentPlayerConfig;

import provider.AdPlayer;

import utils.AdMediaUtils;

import collect.Lists;

import listener.ContentListener;

import java.util.List;

public class UriAdPlayer implements AdPlayer {
  private AviaPlayer player;

  private UriResourceConfiguration adInfo = null;

  private ContentListener<AviaEvent<?>> listener;

  private long duration;

  @Override
  public void setPaused(boolean paused) {
    // Player state is cleared only when pausing; playback is stopped either way.
    if (paused) {
      player.clearState();
    }
    player.stopPlayback();
  }

  @Override
  public AdBreak getAdBreak() {
    return null;
  }

  @Override
  public List<AdBreak> getAdBreaks() {
    return null;
  }

  /**
   * A content start resets duration to -1 so getPosition follows the playhead; an internal end
   * stops the player; a done event drops the player reference. getEventTypes names only the first
   * two types.
   */
  private ContentListener<AviaEvent<?>> createListener() {
    return new ContentListener<AviaEvent<?>>() {
      @Override
      public void onEvent(AviaEvent<?> event) {
        if (event instanceof ContentStartEvent) {
          UriAdPlayer.this.duration = -1;
        }
        else if (event instanceof InternalPlayerEndEvent) {
          stop();
        }
        else if (event instanceof DoneEvent) {
          UriAdPlayer.this.player = null;
        }
      }

      @Override
      public List<String> getEventTypes() {
        return Lists.of("ContentStartEvent", "InternalPlayerEndEvent");
      }
    };
  }

  @Override
  public void seek(long positionMs, boolean finalSeek) {
    // LIVE ignores the position: a final seek clears the pending seek, then seeks to -1. DVR and
    // VOD seek to non-negative positions and record a final one as pending. A negative DVR
    // position falls through to seekTo(-1); a negative VOD position does nothing.
    switch (adInfo.getContentType()) {
      case LIVE:
        if (finalSeek) {
          player.setPendingSeek(-1);
        }
        break;
      case DVR:
        if (positionMs > -1) {
          if (finalSeek) {
            player.setPendingSeek(positionMs);
            player.seekTo(positionMs);
          }
          else {
            player.seekTo(positionMs);
          }
          return;
        }
        else {
          if (finalSeek) {
            player.setPendingSeek(-1);
          }
        }
        break;
      case VOD:
        if (positionMs > -1) {
          if (finalSeek) {
            player.setPendingSeek(positionMs);
            player.seekTo(positionMs);
          }
          else {
            player.seekTo(positionMs);
          }
        }
        return;
      default:
        return;
    }
    player.seekTo(-1);
  }

  @Override
  public long getDuration() {
    // -1 before initialize and for live content.
    if (adInfo == null) {
      return -1;
    }
    switch (adInfo.getContentType()) {
      case DVR:
      case VOD:
        return player.getPlaybackMonitor().getDuration();
    }
    return -1;
  }

  @Override
  public AviaAd getAd() {
    return null;
  }

  @Override
  public long getAdPosition() {
    return -1;
  }

  @Override
  public String getName() {
    return "URI";
  }

  @SuppressWarnings("unchecked")
  @Override
  public void initialize(final AviaPlayer player, Context context, AviaBaseResourceConfiguration adInfo) {
    this.player = player;
    this.adInfo = (UriResourceConfiguration) adInfo;

    // The player gets the configuration and a reset before its resource id is copied back into the
    // configuration.
    player.setResourceConfiguration(adInfo);
    player.resetState();

    this.adInfo.setResourceId(player.getResourceId());

    // The start position applies only when non-negative.
    if (adInfo.getStartPosition() > -1 && this.adInfo.getStartPosition() > -1) {
      player.setInitialPosition(adInfo.getStartPosition());
    }

    ContentPlayerConfig config = AdMediaUtils.buildMediaItem(player, adInfo);
    config.setAutoPlay(false);

    // While this stays above -1, getPosition reports it instead of the playhead.
    duration = config.getDuration();

    listener = createListener();
    player.addEventListener(listener);

    player.start(config);
    player.prepare();

    // Background work stays paused until stop resumes it.
    player.pauseBackgroundWork();
  }

  @Override
  public void release() {
    player.release();
  }

  @Override
  public boolean canSkip() {
    return false;
  }

  @Override
  public long getPosition() {
    // E.g. a configured duration of 120000 is returned until a content start event resets it.
    if (duration > -1) {
      return duration;
    }
    long position = player.getPlaybackMonitor().getPosition();
    if (position < 0) {
      position = 0;
    }
    return position;
  }

  @Override
  public void setMuted(boolean muted) {
    // Mutes only when asked, but pauses in both cases.
    if (muted) {
      player.mute();
    }
    player.pause();
  }

  @Override
  public AviaBaseResourceConfiguration getResourceConfiguration() {
    return adInfo;
  }

  /**
   * Listener is cleared after use so a second stop does not repeat the removeEventListener call.
   */
  @Override
  public void stop() {
    player.resumeBackgroundWork();

    player.clearState();
    player.noopMenuCheck();

    // Load control is released only when the player has one.
    if (player.getMediaLoadControl() != null) {
      player.getMediaLoadControl().release();
    }

    player.clearSession();
    player.releaseResources();

    if (this.listener != null) {
      player.removeEventListener(listener);
      this.listener = null;
    }
  }
}
