/*
 * Decides for each candidate video track whether ExoPlayer's adaptive selection may pick it,
 * replacing the base bitrate check according to the configured mode. In buffer-driven mode
 * isSelectableByBuffer reads the buffer fill from PlayerInfo and BufferLoadControl and filters
 * formats through isFormatEligible. It may move the effective bitrate one eligible step up or down
 * from the playing format, then compares against a smoothed, speed-factored budget. In
 * estimate-driven mode the track bitrate is scaled by the BandwidthEstimator before the base
 * check. The last buffer fraction, last down-switch time and up to three bitrate samples persist
 * between calls, so results depend on call history.
 */
package network;

import avia.AviaFormat;
import avia.PlayerInfo;

import app.player2.AviaPlayer;
import app.player2.BandwidthEstimator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import media.model.Resolution;

import logging.Logger;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

import com.google.android.exoplayer2.util.MimeTypes;

import timing.Clock;

import com.google.android.exoplayer2.source.TrackGroup;

import com.google.common.collect.ImmutableList;

import utils.AdMediaUtils;

/**
 * Video track selection that replaces canSelectFormat() according to the bandwidth mode: buffer-driven,
 * estimator-scaled, or the base behaviour.
 */
public class AdaptiveVideoTrackSelection extends AdaptiveTrackSelection {
   private final AviaPlayer.PlayerConfig2 selectionParams;
   private final AviaPlayer.BandwidthMode adaptationMode;
   private final PlayerInfo playerSettings;
   private final BufferLoadControl bufferClock;
   private final BandwidthMeter playbackPosition;
   /**
    * Buffer fraction from the last buffer-driven check that had a known current video format; -1
    * means none yet, so a drop test against a non-negative fraction cannot fire at first.
    */
   private float previousBufferFraction = -1.0F;
   /**
    * Clock.now() of the last down-switch; up-switches leave it alone, and the initial -1 makes the
    * first cooldown test measure against the whole current clock value.
    */
   private long lastSwitchTimeMs = -1L;
   private final List<Long> recentBitrates = new ArrayList<>();
   private final BandwidthEstimator bitrateEstimator;

   protected AdaptiveVideoTrackSelection(TrackGroup group, int[] tracks, int type, int minDurationForQualityIncreaseMs, int maxDurationForQualityDecreaseMs, int minDurationToRetainAfterDiscardMs, float bandwidthFraction, BandwidthMeter playbackPosition, ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> tracksLists, BandwidthEstimator bitrateEstimator, AviaPlayer.PlayerConfig2 selectionParams, PlayerInfo playerSettings, BufferLoadControl bufferClock, AviaPlayer.BandwidthMode adaptationMode) {
      // Arguments follow the base constructor's order: 1279 and 719 are the maximum width and
      // height to discard, and 0.75F is the buffered fraction to live edge for quality increase.
      super(group, tracks, type, playbackPosition, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, 1279, 719, bandwidthFraction, 0.75F, tracksLists, com.google.android.exoplayer2.util.Clock.DEFAULT);
      this.bitrateEstimator = bitrateEstimator;
      this.selectionParams = selectionParams;
      this.playerSettings = playerSettings;
      this.bufferClock = bufferClock;
      this.playbackPosition = playbackPosition;
      this.adaptationMode = adaptationMode;
   }

   /**
    * Truncating integer mean, e.g. 1000, 1001 and 1001 give 1000; an empty list would divide by
    * zero, but smoothBitrate only calls this right after adding a sample.
    */
   private long average(List<Long> longs) {
      long sum = 0L;
      for (Long item : longs) {
         sum += item;
      }

      return sum / (long)longs.size();
   }

   /**
    * Smallest ratio between consecutive formats' bitrate values, times the critical threshold. Example:
    * 3000, 2000, 1000 gives ratios 1.5 and 2.0, so 1.5 × 0.9 = 1.35 unencrypted. With fewer than
    * two formats only the threshold is returned.
    */
   private float getSpeedFactor() {
      // A null isEncrypted() counts as unencrypted.
      boolean isEncrypted = Boolean.TRUE.equals(this.playerSettings.isEncrypted());
      float speedFactor = this.bufferCriticalThreshold(isEncrypted);
      if (this.length <= 1) {
         return speedFactor;
      } else {
         float minDlDelta = 3.4028235E38F;

         for(int i = 1; i < this.length; ++i) {
            Format prev = this.getFormat(i - 1);
            Format curr = this.getFormat(i);
            double v1 = (double)prev.bitrate * 1.0;
            double v2 = (double)curr.bitrate;
            float thisDlDelta = (float)(v1 / v2);
            minDlDelta = Math.min(minDlDelta, thisDlDelta);
         }

         return minDlDelta * speedFactor;
      }
   }

   /**
    * Encrypted streams use higher low and high marks (0.30 and 0.50 against 0.15 and 0.3) and a
    * lower critical multiplier (0.75 against 0.9).
    */
   private float bufferLowThreshold(boolean encrypted) {
      return encrypted ? 0.30F : 0.15F;
   }

   private float bufferHighThreshold(boolean encrypted) {
      return encrypted ? 0.50F : 0.3F;
   }

   private float bufferCriticalThreshold(boolean encrypted) {
      return encrypted ? 0.75F : 0.9F;
   }

   /**
    * Below the low threshold it returns the smallest stored sample without recording the new
    * value, or the new value when none are stored. Otherwise it records the value, trims to three
    * and returns the mean. Example on a clear stream with samples 2M and 3M: at fraction 0.4,
    * adding 4M gives 3M; at fraction 0.1 the result is 2M.
    */
   private long smoothBitrate(boolean isEncrypted, long standardBitrate, float bufferFraction) {
      if (bufferFraction < this.bufferLowThreshold(isEncrypted)) {
         if (this.recentBitrates.isEmpty()) {
            return standardBitrate;
         } else {
            // Sorts a copy so the stored samples keep arrival order for oldest-first trimming.
            List<Long> sortedRecentBitrates = new ArrayList<>(this.recentBitrates);
            Collections.sort(sortedRecentBitrates);
            return (Long)sortedRecentBitrates.get(0);
         }
      } else {
         this.recentBitrates.add(standardBitrate);
         if (this.recentBitrates.size() > 3) {
            this.recentBitrates.remove(0);
         }

         return this.average(this.recentBitrates);
      }
   }

   /**
    * Multiplier on the maximum buffer value that sets the minimum gap between the last down-switch
    * and a step up.
    */
   private float switchCooldownFactor(boolean encrypted) {
      return encrypted ? 0.15F : 0.3F;
   }

   /**
    * Returns the entry just before idealBitrate's position in the sorted list, or idealBitrate
    * when the list is empty or nothing precedes it; the caller's list is sorted in place. With
    * 1000, 2000, 3000: 2000 gives 1000, 2500 gives 2000, 1000 gives 1000.
    */
   private long floorBitrate(long idealBitrate, List<Long> bitrates) {
      if (bitrates.isEmpty()) {
         return idealBitrate;
      } else {
         Collections.sort(bitrates);
         Long[] bitratesArray = (Long[])bitrates.toArray(new Long[0]);
         int idx = Arrays.binarySearch(bitratesArray, idealBitrate);
         if (idx > 0) {
            return bitratesArray[idx - 1];
         } else {
            idx = -idx - 1;
            return idx > 0 ? bitratesArray[idx - 1] : idealBitrate;
         }
      }
   }

   /**
    * Mirror of floorBitrate: the entry just after idealBitrate's position, or idealBitrate when
    * the list is empty or nothing follows; also sorts in place. With 1000, 2000, 3000: 2000 gives
    * 3000, 2500 gives 3000, 3000 gives 3000.
    */
   private long ceilBitrate(long idealBitrate, List<Long> bitrates) {
      if (bitrates.isEmpty()) {
         return idealBitrate;
      } else {
         Collections.sort(bitrates);
         Long[] bitratesArray = (Long[])bitrates.toArray(new Long[0]);
         int idx = Arrays.binarySearch(bitratesArray, idealBitrate);
         if (idx >= 0) {
            return idx < bitratesArray.length - 1 ? bitratesArray[idx + 1] : idealBitrate;
         } else {
            idx = -idx - 1;
            return idx < bitratesArray.length ? bitratesArray[idx] : idealBitrate;
         }
      }
   }

   /**
    * Each -1 limit disables its test, and a non-positive height or frame rate passes those caps. A
    * frame rate equal to the maximum is already rejected. Heights above FHD fail only when display
    * capabilities are known and report no UHD support.
    */
   private boolean isFormatEligible(Format format) {
      if (this.selectionParams.getMaxBitrate() > -1L && this.selectionParams.getMaxBitrate() < (long)format.bitrate) {
         return false;
      } else if (this.selectionParams.isSdOnly() && format.height >= Resolution.HD.getHeight()) {
         return false;
      } else if (this.selectionParams.getMaxHeight() > -1 && format.height > 0 && this.selectionParams.getMaxHeight() < format.height) {
         return false;
      } else if (this.selectionParams.getMaxFrameRate() > -1 && format.frameRate > 0.0F && (float)this.selectionParams.getMaxFrameRate() <= format.frameRate) {
         return false;
      } else if (this.selectionParams.isHevcDisabled() && AdMediaUtils.getMimeType(format) != null && AdMediaUtils.getMimeType(format).equalsIgnoreCase("video/hevc")) {
         return false;
      } else {
         return format.height > Resolution.FHD.getHeight() && this.selectionParams.getDisplayCapabilities() != null && !this.selectionParams.getDisplayCapabilities().isUhdSupported() ? false : true;
      }
   }

   /**
    * Floors rather than rounds, e.g. 0.875 becomes 0.87.
    */
   private float roundDown(float val, int decimalPlaces) {
      BigDecimal bd = BigDecimal.valueOf(val).setScale(decimalPlaces, RoundingMode.FLOOR);
      return bd.floatValue();
   }

   /**
    * Scales the track bitrate by the estimator's factor before the base check, which accepts when
    * the scaled value is at most effectiveBitrate. Example: 2,000,000 with factor 1.2 is tested as
    * 2,400,000; a non-positive product, such as from a zero factor, falls back to the raw bitrate.
    */
   protected boolean isSelectableByEstimate(Format format, int rawBitrate, long effectiveBitrate) {
      double bitrateFactor = this.bitrateEstimator.getBandwidth();
      int trackBitrate = (int)((double)rawBitrate * bitrateFactor);
      if (trackBitrate <= 0) {
         trackBitrate = rawBitrate;
      }

      boolean result = super.canSelectFormat(format, trackBitrate, effectiveBitrate);
      if (result) {
         Logger.debug("canSelectFormat  MimeType: " + format.sampleMimeType + " BitrateFactor: " + bitrateFactor + " \nTrackBitrate: " + rawBitrate + " EffectiveBitrate: " + effectiveBitrate + " FactoredBitrate: " + trackBitrate + " Result: " + result);
      }

      return result;
   }

   protected boolean isSelectableByBuffer(Format format, int rawBitrate, long effectiveBitrate) {
      // If MimeTypes.isVideo rejects the MIME type, the buffer logic is skipped and the format is accepted.
      if (!MimeTypes.isVideo(AdMediaUtils.getMimeType(format))) {
         return true;
      } else {
         long bufferSize = this.playerSettings.getBufferSize();
         // A zero maximum makes the quotient below non-finite, and BigDecimal.valueOf then throws
         // NumberFormatException.
         long minMaxTracker = this.bufferClock.getMaxBufferUs();
         // Share of the maximum buffer that is currently filled, floored to two decimals.
         float bufferFraction = this.roundDown((float)((double)bufferSize * 1.0 / (double)minMaxTracker), 2);
         boolean isEncrypted = Boolean.TRUE.equals(this.playerSettings.isEncrypted());
         // At or above the low threshold, this call and the one in the final comparison each
         // record a sample, so one check can add two.
         long smoothedVideoBitrateFactor = this.smoothBitrate(isEncrypted, this.playbackPosition.getBitrateEstimate(), bufferFraction);
         long currentTime = Clock.now();
         List<Long> eligibleBitrates = new ArrayList<>();

         for(int i = 0; i < this.length; ++i) {
            Format periodFormat = this.getFormat(i);
            // Order follows track index. Entries excluded by isTrackExcluded(i, now) are left out.
            if (this.isFormatEligible(periodFormat) && !this.isTrackExcluded(i, currentTime)) {
               eligibleBitrates.add((long)periodFormat.bitrate);
            }
         }

         float lowBufferThreshold = this.bufferLowThreshold(isEncrypted);
         // Below the low threshold, encrypted streams accept only the last eligible bitrate, and
         // clear streams do so only when the raw bitrate exceeds the smoothed one; with no eligible
         // format nothing is accepted. (Long) == long unboxes, so values are compared.
         if (isEncrypted) {
            if (bufferFraction <= lowBufferThreshold) {
               return !eligibleBitrates.isEmpty() && (Long)eligibleBitrates.get(eligibleBitrates.size() - 1) == (long)rawBitrate;
            }
         } else if (bufferFraction <= lowBufferThreshold && smoothedVideoBitrateFactor < (long)rawBitrate) {
            return !eligibleBitrates.isEmpty() && (Long)eligibleBitrates.get(eligibleBitrates.size() - 1) == (long)rawBitrate;
         }

         // The step logic runs only when the playing format is known and the smoothed estimate is
         // below this track's bitrate.
         AviaFormat currentVideoFormat = this.playerSettings.getVideoFormat();
         if (currentVideoFormat != null) {
            long videoBitrate = currentVideoFormat.getBitrate();
            if (smoothedVideoBitrateFactor < (long)rawBitrate) {
               boolean switchUp = false;
               boolean switchDown = false;
               if (bufferFraction >= this.bufferHighThreshold(isEncrypted)) {
                  // Steps up only after the cooldown, e.g. a clear stream with a maximum of 20000
                  // needs currentTime more than 6000 past lastSwitchTimeMs.
                  switchUp = (float)(currentTime - this.lastSwitchTimeMs) > (float)minMaxTracker * this.switchCooldownFactor(isEncrypted);
               } else if (bufferFraction <= this.bufferLowThreshold(isEncrypted)) {
                  switchDown = this.previousBufferFraction > bufferFraction && this.previousBufferFraction - bufferFraction > 0.1F;
               } else if (this.previousBufferFraction > bufferFraction && this.previousBufferFraction - bufferFraction > 0.1F) {
                  switchDown = true;
               } else if ((long)this.getFormat(this.getSelectedIndex()).bitrate == (long)rawBitrate) {
                  return true;
               }

               if (switchUp) {
                  // Stepping up moves the budget to the next eligible bitrate above the playing
                  // one, and stepping down to the one below, which also restarts the cooldown.
                  effectiveBitrate = this.ceilBitrate(videoBitrate, eligibleBitrates);
               } else if (switchDown) {
                  effectiveBitrate = this.floorBitrate(videoBitrate, eligibleBitrates);
                  this.lastSwitchTimeMs = currentTime;
               }
            }

            // Updated only when a current format exists, so drops are measured between such
            // checks.
            this.previousBufferFraction = bufferFraction;
         }

         // Accepts when the raw bitrate is strictly below the smoothed budget times
         // getSpeedFactor(), e.g. 3,000,000 × 1.35 = 4,050,000 lets a 4,000,000 track pass.
         return (long)rawBitrate < (long)((float)this.smoothBitrate(isEncrypted, effectiveBitrate, bufferFraction) * this.getSpeedFactor());
      }
   }

   @Override
   protected boolean canSelectFormat(Format format, int rawBitrate, long effectiveBitrate) {
      // Buffer mode needs no estimator; estimate mode with a null bitrateEstimator, and every
      // other mode, use the base check.
      return this.adaptationMode == AviaPlayer.BandwidthMode.CAE_BUFFER_DRIVEN ? this.isSelectableByBuffer(format, rawBitrate, effectiveBitrate) : (this.adaptationMode == AviaPlayer.BandwidthMode.CAE_BITRATE_ESTIMATE_DRIVEN && this.bitrateEstimator != null ? this.isSelectableByEstimate(format, rawBitrate, effectiveBitrate) : super.canSelectFormat(format, rawBitrate, effectiveBitrate));
   }

   public static class Factory extends AdaptiveTrackSelection.Factory {
      private final int minDurationMs;
      private final int maxDurationMs;
      private final int minDurationForIncreaseMs;
      private final float bandwidthFraction;
      AviaPlayer.BandwidthMode mode;
      private final BandwidthEstimator bitrateEstimator;
      private final AviaPlayer.PlayerConfig2 selectionParams;
      private final PlayerInfo playerSettings;
      private final BufferLoadControl bufferClock;

      /**
       * Durations and fraction go to the base factory and are also kept here for the custom
       * selection's constructor.
       */
      public Factory(int minDurationMs, int maxDurationMs, int minDurationForIncreaseMs, float bandwidthFraction, AviaPlayer.BandwidthMode mode, AviaPlayer.PlayerConfig2 selectionParams, PlayerInfo playerSettings, BufferLoadControl bufferClock, BandwidthEstimator bitrateEstimator) {
         super(minDurationMs, maxDurationMs, minDurationForIncreaseMs, bandwidthFraction);
         this.minDurationMs = minDurationMs;
         this.maxDurationMs = maxDurationMs;
         this.minDurationForIncreaseMs = minDurationForIncreaseMs;
         this.bandwidthFraction = bandwidthFraction;
         this.mode = mode;
         this.bitrateEstimator = bitrateEstimator;
         this.selectionParams = selectionParams;
         this.playerSettings = playerSettings;
         this.bufferClock = bufferClock;
      }

      @Override
      protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> adaptationCheckpoints) {
         // The custom selection is built only for a non-DEFAULT mode and group.type == 2. Anything
         // else gets the base selection.
         return this.mode == AviaPlayer.BandwidthMode.DEFAULT || group.type != C.TRACK_TYPE_VIDEO ? super.createAdaptiveTrackSelection(group, tracks, type, bandwidthMeter, adaptationCheckpoints) : new AdaptiveVideoTrackSelection(group, tracks, type, this.minDurationMs, this.maxDurationMs, this.minDurationForIncreaseMs, this.bandwidthFraction, bandwidthMeter, adaptationCheckpoints, this.bitrateEstimator, this.selectionParams, this.playerSettings, this.bufferClock, this.mode);
      }
   }
}
