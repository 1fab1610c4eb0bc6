/*
 * Sizes the playback buffer per stream type and drives loading from how much media is buffered.
 * The constructor takes minimum and maximum sizes from the player's VOD or live defaults and lets
 * non-negative config values override them. shouldContinueLoading keeps loading below a target
 * three quarters of the way from minimum to maximum and reports changes, thread priorities and the
 * buffering flag to the player. shouldStartPlayback starts once the buffer reaches
 * getStartThresholdMs(), and AdaptiveVideoTrackSelection reads the same maximum to compute its
 * buffer fraction.
 */
package network;

import avia.PlayerInfo;

import app.player2.AviaPlayer;

import config.ContentPlayerConfig;

import media.model.StreamType;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;

import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class BufferLoadControl implements LoadControl {
   private final int bufferSizeBytes = 32768;
   private final Allocator allocator;
   private final AviaPlayer player;
   private final StreamType contentType;
   private final long minBufferUs;
   private final long maxBufferUs;
   private final int minBufferUsDefault = 20000;
   private final float targetBufferFraction = 0.75F;
   private boolean isBelowTargetBuffer;
   private boolean isBufferFilled;

   public BufferLoadControl(AviaPlayer player, ContentPlayerConfig nowId) {
      this.player = player;
      this.contentType = nowId.getStreamType();
      long minBufferMs;
      long maxBufferMs;
      // DVR and a null stream type take the live defaults here.
      if (this.contentType == StreamType.VOD) {
         minBufferMs = player.vodBufferSize.getMinSize();
         maxBufferMs = player.vodBufferSize.getMaxSize();
      } else {
         minBufferMs = player.liveBufferSize.getMinSize();
         maxBufferMs = player.liveBufferSize.getMaxSize();
      }

      AviaPlayer.PlayerConfig2 params = player.getPlayerConfig();
      // DVR shares the live override keys; a value of -1 keeps the default.
      if (params != null && this.contentType != null) {
         switch(this.contentType) {
         case DVR:
         case LIVE:
            if (params.getLiveMinBufferMs() > -1L) {
               minBufferMs = params.getLiveMinBufferMs();
            }

            if (params.getLiveMaxBufferMs() > -1L) {
               maxBufferMs = params.getLiveMaxBufferMs();
            }
            break;
         case VOD:
            if (params.getVodMinBufferMs() > -1L) {
               minBufferMs = params.getVodMinBufferMs();
            }

            if (params.getVodMaxBufferMs() > -1L) {
               maxBufferMs = params.getVodMaxBufferMs();
            }
         }
      }

      // The millisecond values are stored unchanged and compared with buffered milliseconds in
      // shouldContinueLoading.
      this.minBufferUs = minBufferMs;
      this.maxBufferUs = maxBufferMs;
      // Trimming is enabled, with 32768-byte individual allocations.
      this.allocator = new DefaultAllocator(true, 32768);
   }

   @Override
   public void onPrepared() {
   }

   @Override
   public boolean retainBackBufferFromKeyframe() {
      return this.contentType != StreamType.LIVE;
   }

   @Override
   public long getBackBufferDurationUs() {
      long backBufferDurationUs;
      // A null stream type makes this switch throw NullPointerException.
      switch(this.contentType) {
      case DVR:
      case VOD:
         backBufferDurationUs = 20000L;
         break;
      case LIVE:
         backBufferDurationUs = 0L;
         break;
      default:
         throw new IncompatibleClassChangeError();
      }

      return backBufferDurationUs;
   }

   @Override
   public void onStopped() {
   }

   @Override
   public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean olderThan, long nowMs) {
      // Buffered microseconds become whole milliseconds before the comparison, and the player is
      // told on every passing call, not only the first.
      this.isBufferFilled = bufferedDurationUs / 1000L >= this.getStartThresholdMs();
      if (this.isBufferFilled) {
         this.player.onStartThresholdReached();
      }

      return this.isBufferFilled;
   }

   @Override
   public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
   }

   @Override
   public boolean shouldContinueLoading(long positionUs, long bufferedDurationUs, float playbackSpeed) {
      boolean wasBufferingAboveTarget = this.isBelowTargetBuffer;
      long bufferedDurationMs = bufferedDurationUs / 1000L;
      // Target is min + 0.75 × (max − min); e.g. 10000 and 25000 give 21250 ms, so loading
      // continues below that.
      this.isBelowTargetBuffer = bufferedDurationMs < (long)((float)this.getMinBufferUs() + (float)(this.getMaxBufferUs() - this.getMinBufferUs()) * 0.75F);
      if (!this.isBelowTargetBuffer) {
         PlayerInfo playerInfo = this.player.getPlayerInfo();
         // Above the computed target, a buffer target set in PlayerInfo can still keep loading
         // going.
         if (playerInfo.hasBufferTarget() && bufferedDurationMs < playerInfo.getBufferTargetMs()) {
            this.isBelowTargetBuffer = true;
         }
      }

      // Callbacks fire only when the state flips, with the buffered duration stored before them.
      if (wasBufferingAboveTarget != this.isBelowTargetBuffer) {
         this.player.getPlayerInfo().setBufferedDurationMs(bufferedDurationMs);
         if (this.isBelowTargetBuffer) {
            this.player.onBufferingStarted(bufferedDurationMs);
         } else {
            this.player.onBufferingStopped();
         }
      }

      // Past the target the loader gets priority 0 and playback -1000; while filling the values
      // are swapped.
      if (!this.isBelowTargetBuffer) {
         this.player.getThreadPriorities().setLoaderPriority(0);
         this.player.getThreadPriorities().setPlaybackPriority(-1000);
      } else {
         this.player.getThreadPriorities().setLoaderPriority(-1000);
         this.player.getThreadPriorities().setPlaybackPriority(0);
      }

      this.player.getPlayerInfo().setBuffering(this.isBelowTargetBuffer);
      return this.isBelowTargetBuffer;
   }

   @Override
   public Allocator getAllocator() {
      return this.allocator;
   }

   @Override
   public void onReleased() {
   }

   public long getStartThresholdMs() {
      // 1000 ms on a metered network under the NETWORK strategy, otherwise 2000 ms;
      // getPlayerConfig() is dereferenced without a null check.
      return this.player.getPlayerConfig().getBitrateSwitchingStrategy() == AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy.NETWORK && PlaybackBandwidthMeter.isNetworkMetered(this.player.getContext()) ? 1000L : 2000L;
   }

   public long getMaxBufferUs() {
      return this.maxBufferUs;
   }

   public long getMinBufferUs() {
      return this.minBufferUs;
   }

   public boolean isBuffering() {
      return this.isBelowTargetBuffer;
   }
}
