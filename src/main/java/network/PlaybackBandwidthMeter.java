/*
 * Forwards transfer events and listener registration to an ExoPlayer DefaultBandwidthMeter while
 * adding player-specific behaviour. Under the NETWORK switching strategy it replaces a stale
 * estimate with the player's sampled value when the buffer runs low. It also splits transfers into
 * several measured samples by ending and restarting one whenever more than 1000 bytes arrive on an
 * open URI. Open transfers are tracked by URI string so an end is forwarded only after a matching
 * start, and getBitrateEstimate reports each new estimate to the player.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import app.player2.AviaPlayer;

import avia.PlayerInfo;

import timing.Clock;

import logging.Logger;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Wraps a DefaultBandwidthMeter. Adds a stale-sample override and keeps start and end notifications paired
 * per URI.
 */
public final class PlaybackBandwidthMeter implements BandwidthMeter, TransferListener {
   private final AviaPlayer player;
   /**
    * URI strings of transfers started and not yet ended; only presence matters, since every value
    * put is true.
    */
   private final Map<String, Boolean> transferredSources;
   private final DefaultBandwidthMeter bandwidthDelegate;
   private final AviaPlayer.PlayerConfig2 tuningParams;
   /**
    * Set while onBytesTransferred restarts a transfer, so the player hears nothing of that inner
    * end and start.
    */
   private boolean inTrackSwitch;
   private final long minBitrateEstimateMs = 1000L;
   public final long sampleWindowMs = 5000L;

   public PlaybackBandwidthMeter(AviaPlayer player, int weight) {
      this.player = player;
      this.tuningParams = player.getPlayerConfig();
      this.transferredSources = new HashMap<>();
      // Window weight comes from the caller; the delegate resets its estimate when the network
      // type changes.
      DefaultBandwidthMeter.Builder builder = (new DefaultBandwidthMeter.Builder(player.getContext())).setSlidingWindowMaxWeight(weight).setResetOnNetworkTypeChange(true);
      if (this.tuningParams.getInitialBitrateEstimate() > -1L) {
         Logger.debug("Initial Bitrate Estimate set to: " + this.tuningParams.getInitialBitrateEstimate());
         // The configured estimate is divided by the bandwidth factor, e.g. 2,000,000 / 0.7 gives
         // 2,857,142.
         this.bandwidthDelegate = builder.setInitialBitrateEstimate((long)((double)this.tuningParams.getInitialBitrateEstimate() * 1.0 / (double)getBandwidthFactor(player))).build();
      } else {
         this.bandwidthDelegate = builder.build();
      }
      this.inTrackSwitch = false;
   }

   /**
    * A null strategy makes the switch throw NullPointerException; the same holds for the two
    * buffer helpers below.
    */
   public static float getBandwidthFactor(AviaPlayer player) {
      AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy strategy = player.getPlayerConfig().getBitrateSwitchingStrategy();
      boolean isMetered = isNetworkMetered(player.getContext());
      float factor;
      switch(strategy) {
      case DEFAULT:
         factor = 0.7F;
         break;
      case NETWORK:
         factor = isMetered ? 0.7F : 0.9F;
         break;
      default:
         throw new IncompatibleClassChangeError();
      }

      return factor;
   }

   /**
    * Only unmetered NETWORK connections get the smaller window, 15000 ms maximum and 1000 ms
    * minimum, against 25000 and 10000 otherwise.
    */
   public static int getMaxBufferMs(AviaPlayer player) {
      AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy strategy = player.getPlayerConfig().getBitrateSwitchingStrategy();
      boolean isMetered = isNetworkMetered(player.getContext());
      int maxBufferMs;
      switch(strategy) {
      case DEFAULT:
         maxBufferMs = 25000;
         break;
      case NETWORK:
         maxBufferMs = isMetered ? 25000 : 15000;
         break;
      default:
         throw new IncompatibleClassChangeError();
      }
      return maxBufferMs;
   }

   public static int getMinBufferMs(AviaPlayer player) {
      AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy strategy = player.getPlayerConfig().getBitrateSwitchingStrategy();
      boolean isMetered = isNetworkMetered(player.getContext());
      int minBufferMs;
      switch(strategy) {
      case DEFAULT:
         minBufferMs = 10000;
         break;
      case NETWORK:
         minBufferMs = isMetered ? 10000 : 1000;
         break;
      default:
         throw new IncompatibleClassChangeError();
      }

      return minBufferMs;
   }

   public static boolean isNetworkMetered(Context context) {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo networkInfo = cm.getActiveNetworkInfo();
      // No active network, or a disconnected one, counts as metered, as does a mobile connection;
      // other connected types do not.
      return networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
   }

   @Override
   public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
      this.bandwidthDelegate.onTransferInitializing(source, dataSpec, isNetwork);
   }

   @Override
   public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
      this.bandwidthDelegate.addEventListener(eventHandler, eventListener);
   }

   @Override
   public long getTimeToFirstByteEstimateUs() {
      // Uses the BandwidthMeter interface default, not the delegate's value.
      return BandwidthMeter.super.getTimeToFirstByteEstimateUs();
   }

   @Override
   public TransferListener getTransferListener() {
      // Returning this routes transfer callbacks through the overrides below before they reach the
      // delegate.
      return this;
   }

   @Override
   public long getBitrateEstimate() {
      PlayerInfo playerInfo = this.player.getPlayerInfo();
      long bitrateEstimate = this.bandwidthDelegate.getBitrateEstimate();
      // Applies only under NETWORK with the buffer below the low-buffer mark, and only when
      // Clock.now() is more than 5000 past the last sample time.
      if (this.tuningParams != null && this.tuningParams.getBitrateSwitchingStrategy() == AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy.NETWORK && playerInfo.getBufferSize() < this.player.getBufferSettings().getLowBufferMs()) {
         long sampleElapsedTime = Clock.now() - playerInfo.getLastBitrateSampleTime();
         if (sampleElapsedTime > 5000L) {
            bitrateEstimate = playerInfo.getSampledBitrateEstimate();
         }
      }

      // The player is notified before PlayerInfo stores the new value, so during
      // onBitrateEstimateChanged PlayerInfo still holds the previous estimate.
      if (playerInfo.getBitrateEstimate() != bitrateEstimate) {
         Logger.debug("New Bitrate Estimate: " + bitrateEstimate);
         this.player.onBitrateEstimateChanged();
         playerInfo.setBitrateEstimate(bitrateEstimate);
      }

      return bitrateEstimate;
   }

   @Override
   public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
      this.bandwidthDelegate.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
      // Ending and restarting closes the current sample so the delegate measures in chunks; the
      // nested calls re-enter this object's monitor.
      if (this.player.getPlayerConfig().getBitrateSwitchingStrategy() == AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy.NETWORK && (long)bytesTransferred > 1000L && this.transferredSources.get(dataSpec.uri.toString()) != null) {
         this.inTrackSwitch = true;
         this.onTransferEnd(source, dataSpec, isNetwork);
         this.onTransferStart(source, dataSpec, isNetwork);
         this.inTrackSwitch = false;
      }

   }

   @Override
   public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
      // Registering before forwarding lets a later onTransferEnd for this URI through; a second
      // start on the same URI overwrites the entry.
      this.transferredSources.put(dataSpec.uri.toString(), true);
      this.bandwidthDelegate.onTransferStart(source, dataSpec, isNetwork);
      if (!this.inTrackSwitch) {
         this.player.onTransferStarted(dataSpec.uri);
      }

   }

   @Override
   public void removeEventListener(BandwidthMeter.EventListener eventListener) {
      this.bandwidthDelegate.removeEventListener(eventListener);
   }

   @Override
   public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
      // Ends for URIs that are not open are dropped, so repeated ends reach neither the delegate
      // nor the player.
      if (this.transferredSources.get(dataSpec.uri.toString()) != null) {
         this.transferredSources.remove(dataSpec.uri.toString());
         this.bandwidthDelegate.onTransferEnd(source, dataSpec, isNetwork);
         if (!this.inTrackSwitch) {
            this.player.onTransferEnded(dataSpec.uri);
         }
      }

   }
}
