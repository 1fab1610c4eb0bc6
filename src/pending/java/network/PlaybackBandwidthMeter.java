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

import rc.f_2;
import rc.m_2;
import rc.q_2;
import rc.u0_2;

/**
 * Wraps an rc.t_2 meter. Adds a stale-sample override and keeps start and end notifications paired
 * per URI.
 */
public final class PlaybackBandwidthMeter implements f_2, u0_2 {
   private final AviaPlayer player;
   private final Map<String, Boolean> transferredSources;
   private final rc.t_2 bandwidthDelegate;
   private final AviaPlayer.PlayerConfig2 tuningParams;
   private boolean inTrackSwitch;
   private final long minBitrateEstimateMs = 1000L;
   public final long sampleWindowMs = 5000L;

   public PlaybackBandwidthMeter(AviaPlayer player, int weight) {
      this.player = player;
      this.tuningParams = player.getPlayerConfig();
      this.transferredSources = new HashMap<>();
      rc.t_2.b_2 builder = (new rc.t_2.b_2(player.getContext())).f(weight).e(true);
      if (this.tuningParams.getInitialBitrateEstimate() > -1L) {
         Logger.debug("Initial Bitrate Estimate set to: " + this.tuningParams.getInitialBitrateEstimate());
         // The initial estimate is divided by the bandwidth factor and truncated, e.g. 2,000,000 /
         // 0.7 = 2,857,142.
         this.bandwidthDelegate = builder.d((long)((double)this.tuningParams.getInitialBitrateEstimate() * 1.0 / (double)getBandwidthFactor(player))).a();
      } else {
         this.bandwidthDelegate = builder.a();
      }
      this.inTrackSwitch = false;
   }

   /**
    * DEFAULT always gives 0.7. NETWORK gives 0.7 on metered links and 0.9 otherwise. A null
    * strategy throws NullPointerException at the switch.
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

   public static int getMaxBufferMs(AviaPlayer player) {
      AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy strategy = player.getPlayerConfig().getBitrateSwitchingStrategy();
      boolean isMetered = isNetworkMetered(player.getContext());
      int maxBufferMs;
      switch(strategy) {
      case DEFAULT:
         maxBufferMs = 25000;
         break;
      case NETWORK:
         // Under NETWORK, unmetered links use the smaller buffers; the minimum drops from 10,000
         // to 1,000 ms.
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
      // No active network, a disconnected one, or type 0 (TYPE_MOBILE) all count as metered.
      return networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() == 0;
   }

   @Override
   public void a(m_2 source, q_2 dataSpec, boolean isNetwork) {
      this.bandwidthDelegate.a(source, dataSpec, isNetwork);
   }

   @Override
   public void b(Handler eventHandler, f_2.a_2 eventListener) {
      this.bandwidthDelegate.b(eventHandler, eventListener);
   }

   @Override
   public long c() {
      return rc.d_2.a(this);
   }

   @Override
   public u0_2 d() {
      return this;
   }

   @Override
   public long e() {
      PlayerInfo playerInfo = this.player.getPlayerInfo();
      long bitrateEstimate = this.bandwidthDelegate.e();
      // Under NETWORK with the buffer below the low mark, a stale estimate is replaced by the
      // player's sampled one. Stale means the last sample is over 5 s old, matching
      // sampleWindowMs.
      if (this.tuningParams != null && this.tuningParams.getBitrateSwitchingStrategy() == AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy.NETWORK && playerInfo.getBufferSize() < this.player.getBufferSettings().getLowBufferMs()) {
         long sampleElapsedTime = Clock.now() - playerInfo.getLastBitrateSampleTime();
         if (sampleElapsedTime > 5000L) {
            bitrateEstimate = playerInfo.getSampledBitrateEstimate();
         }
      }

      // The player is notified before the new value is stored, and only when the value changes.
      if (playerInfo.getBitrateEstimate() != bitrateEstimate) {
         Logger.debug("New Bitrate Estimate: " + bitrateEstimate);
         this.player.onBitrateEstimateChanged();
         playerInfo.setBitrateEstimate(bitrateEstimate);
      }

      return bitrateEstimate;
   }

   @Override
   public void f(m_2 source, q_2 dataSpec, boolean isNetwork, int bytesTransferred) {
      this.bandwidthDelegate.f(source, dataSpec, isNetwork, bytesTransferred);
      // Under NETWORK, a transfer of more than 1000 bytes on a URI already started is ended and
      // restarted. The flag keeps the player from seeing that pair.
      if (this.player.getPlayerConfig().getBitrateSwitchingStrategy() == AviaPlayer.PlayerConfig2.BitrateSwitchingStrategy.NETWORK && (long)bytesTransferred > 1000L && this.transferredSources.get(dataSpec.a.toString()) != null) {
         this.inTrackSwitch = true;
         this.i(source, dataSpec, isNetwork);
         this.g(source, dataSpec, isNetwork);
         this.inTrackSwitch = false;
      }

   }

   @Override
   public void g(m_2 source, q_2 dataSpec, boolean isNetwork) {
      // Keyed by URI string; a second start on the same URI overwrites the entry.
      this.transferredSources.put(dataSpec.a.toString(), true);
      this.bandwidthDelegate.g(source, dataSpec, isNetwork);
      if (!this.inTrackSwitch) {
         this.player.onTransferStarted(dataSpec.a);
      }

   }

   @Override
   public void h(f_2.a_2 eventListener) {
      this.bandwidthDelegate.h(eventListener);
   }

   @Override
   public synchronized void i(m_2 source, q_2 dataSpec, boolean isNetwork) {
      // An end for a URI never started, or already ended, is ignored and is not forwarded to the
      // delegate.
      if (this.transferredSources.get(dataSpec.a.toString()) != null) {
         this.transferredSources.remove(dataSpec.a.toString());
         this.bandwidthDelegate.i(source, dataSpec, isNetwork);
         if (!this.inTrackSwitch) {
            this.player.onTransferEnded(dataSpec.a);
         }
      }

   }
}
