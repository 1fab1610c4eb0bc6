/*
 * Runs IMA ads against one AviaPlayer, which alternates between content and ad media. initialize
 * either schedules IMA setup on the player thread when an ad tag URL is present, or starts content
 * directly. Setup builds the SDK settings, rendering settings and an ads request. When the ads
 * manager arrives, its cue points become AdBreak entries and the manager is started on the LOADED
 * event. From then on IMA drives playback in two ways: through VideoPlayerAdapter (loadAd, playAd,
 * stopAd), and through ad events that stop content for a break and restart it afterwards. Player
 * events come back through a content listener, which forwards progress and completion to the
 * callbacks IMA registered. The flags adPlaying, adSessionActive and contentStarted, and the saved
 * positions, are shared by all these paths.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import avia.AviaBaseResourceConfiguration;
import avia.IMAResourceConfiguration;
import avia.PlayerInfo;

import ad.AdBreak;
import ad.AdBreakPosition;
import ad.AviaAd;

import app.avia.error.AviaError;

import app.events.AdErrorEvent2;
import app.events.AviaEvent;
import app.events.BitrateSwitchAudioEvent;
import app.events.BitrateSwitchVideoEvent;
import app.events.DurationReadyEvent;
import app.events.ErrorCriticalEvent;
import app.events.InternalPlayerEndEvent;
import app.events.ProgressEvent;

import app.player2.AviaPlayer;

import logging.Logger;

import timing.Clock;

import config.ContentPlayerConfig;

import exceptions.ThrowableWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import provider.AdPlayer;

import utils.AdMediaUtils;

import collect.Lists;

import media.model.DrmType;
import media.model.StreamType;

import listener.ContentListener;

/**
 * Implements AdPlayer by restarting the same AviaPlayer with either a content config or an ad
 * config, so every player call here acts on whichever media is loaded at that moment.
 */
public class ImaAdsPlayer implements AdPlayer {
   private final boolean isDebug = false;
   private final int maxRetries = 3;
   private final int loadTimeoutMs = 60000;
   private final int adTagVersion = 12;
   private final String clickThroughFieldName = "clickThroughUrl";
   private final boolean allowInteraction = true;
   private final String language = "en";
   /**
    * Default MIME list for IMA. initializeIma clears this list and refills it in place when the
    * configuration supplies its own list, so after that the defaults are gone for this instance.
    */
   private final List<String> mimeTypes = Lists.mutableListOf(new String[]{"video/mp4", "video/webm", "video/hevc", "video/x-msvideo", "video/dolby-vision", "video/mp4v-es", "application/mp4", "application/x-mpegURL", "application/webm"});
   /**
    * Callbacks registered by IMA through VideoPlayerAdapter.addCallback; each ad state change
    * (load, play, pause, progress, end, error) is forwarded by walking this list.
    */
   private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
   /**
    * One break per cue point, sorted by time in milliseconds, or breaks created on demand in
    * updateCurrentAdBreak when there are no cue points. A post-roll keeps time -1 until
    * DurationReadyEvent replaces it with the content duration.
    */
   private final List<AdBreak> adBreaks = new ArrayList<>();
   /**
    * Content position to restart at after an ad break, with -1 meaning none. pauseContentForAd and
    * initialize set it, startContent consumes it and resets it to -1, and getPosition reports it
    * while a break is active.
    */
   private long contentPosition = -1L;
   /**
    * Content position captured when content reaches its end, reported by getPosition once content
    * is no longer running.
    */
   private long resumePosition = -1L;
   /**
    * Clock time of the last loadAd; playAd subtracts it from the current time to report the ad
    * load time.
    */
   private long adStartTime;
   /**
    * Last content duration seen from DurationReadyEvent; getDuration falls back to it when the
    * player has no content duration, for example during an ad.
    */
   private long lastContentDuration;
   private boolean contentStarted;
   private boolean contentCompleted;
   /**
    * Player position saved by pause while an ad plays. resume seeks back to it and playAd uses it
    * as the ad start position; resume and stopAd reset it to -1.
    */
   private long savedContentPosition;
   private VideoProgressUpdate progressUpdate;
   /**
    * True from playAd until stopAd, an ad error event or a skip clears it; it gates progress,
    * pause and resume forwarding to IMA.
    */
   private boolean adPlaying;
   /**
    * True for a whole ad break, from the first playAd of a pod until CONTENT_RESUME_REQUESTED or a
    * load or play error, so the break start and end are each reported once per pod.
    */
   private boolean adSessionActive;
   private AdBreak currentAdBreak;
   /**
    * Ad taken from the latest LOADED event; playAd copies its metadata into currentAd.
    */
   private Ad ad;
   private AdPodInfo podInfo;
   private AviaAd currentAd;
   private AdMediaInfo adMediaInfo;
   private AdDisplayContainer adDisplayContainer;
   private ImaSdkSettings sdkSettings;
   private AdsLoader adsLoader;
   private AdsManager adsManager;
   private VideoAdPlayer videoAdPlayer;
   private AdEventHandler adEventHandler;
   private ImaSdkFactory sdkFactory;
   private AdsRenderingSettings renderingSettings;
   /**
    * Session key taken from the player in initialize, reapplied after every restart in
    * createContentPlayer, and cleared by stop.
    */
   private Object sessionKey;
   private AviaPlayer contentPlayer;
   private IMAResourceConfiguration adsConfig;
   private Context context = null;
   private ContentListener<AviaEvent<?>> contentEventListener;
   private ContentListener<AviaEvent<?>> lifecycleListener;
   private ContentPlayerConfig streamConfig;
   /**
    * True when the resource has no content URI. In that case startContent ends the session instead
    * of playing content, and getPosition reports -1.
    */
   private boolean liveStream;

   /**
    * Builds the whole IMA pipeline, and must run after initialize has set contentPlayer, adsConfig
    * and streamConfig. Any exception during setup becomes a critical ResourceProviderError. An
    * exception while creating the loader or requesting ads is only logged, so no error reaches the
    * player in that case.
    */
   private void initializeIma() {
      this.contentPlayer.beginOperation();

      try {
         // Only a non-negative start position is pushed to the player, but contentPosition copies
         // it even when it is -1, which means there is no restart position.
         if (this.streamConfig.getStartPosition() > -1L) {
            this.contentPlayer.setInitialPosition(this.streamConfig.getStartPosition());
         }

         this.contentPosition = this.streamConfig.getStartPosition();
         this.lastContentDuration = -1L;
         // The factory is kept across calls; releaseAds clears it, so a later setup fetches the
         // instance again.
         if (this.sdkFactory == null) {
            this.sdkFactory = ImaSdkFactory.getInstance();
         }

         this.sdkSettings = this.sdkFactory.createImaSdkSettings();
         this.sdkSettings.setDebugMode(this.contentPlayer.isDebugMode());
         this.sdkSettings.setPlayerType("AVIA_Player");
         this.sdkSettings.setPlayerVersion(AviaPlayer.getVersion());
         this.sdkSettings.setAutoPlayAdBreaks(true);
         this.sdkSettings.setSessionId(this.contentPlayer.getSessionId().toString());
         this.sdkSettings.setMaxRedirects(3);
         this.sdkSettings.setRestrictToCustomPlayer(false);
         String language = this.adsConfig.getLanguage();
         if (language != null && !language.isEmpty()) {
            this.sdkSettings.setLanguage(language);
         }

         this.updateFeatureFlags();
         ViewGroup adContainer = this.adsConfig.getAdContainer();
         this.videoAdPlayer = new VideoPlayerAdapter();
         // The display container is created only once, and only when the configuration provides a
         // container view. Without one, the loader receives a null container and no friendly
         // obstructions are registered.
         if (this.adDisplayContainer == null && adContainer != null) {
            this.adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adContainer, (VideoPlayerAdapter) this.videoAdPlayer);
         }

         this.renderingSettings = this.sdkFactory.createAdsRenderingSettings();
         // A non-positive initial bitrate from the configuration is passed on as -1 instead of its
         // own value.
         this.setBitrate(this.adsConfig.getInitialBitrate() > 0L ? this.adsConfig.getInitialBitrate() : -1L);
         this.renderingSettings.setEnablePreloading(false);
         this.renderingSettings.setDisableUi(false);
         this.renderingSettings.setLoadVideoTimeout(15000);
         this.renderingSettings.setFocusSkipButtonWhenAvailable(this.adsConfig.isFocusSkipButton());
         HashSet<UiElement> uiElements = new HashSet<>();
         if (this.adsConfig.isAdUiEnabled()) {
            uiElements.add(UiElement.AD_ATTRIBUTION);
            uiElements.add(UiElement.COUNTDOWN);
         }

         // The resume start position goes from milliseconds to seconds for playAdsAfterTime; for
         // example, 90000 ms becomes 90.0, so IMA does not play breaks scheduled before that
         // point. The value -1.0 is used when there is no start position.
         if (this.adsConfig.getStartPosition() > -1L) {
            this.renderingSettings.setPlayAdsAfterTime((double) this.adsConfig.getStartPosition() / 1000.0D);
         } else {
            this.renderingSettings.setPlayAdsAfterTime(-1.0D);
         }

         this.renderingSettings.setUiElements(uiElements);
         this.renderingSettings.setEnableCustomTabs(false);
         List<String> imaMimeTypes = this.mimeTypes;
         // A configured list replaces the defaults by changing the shared field list itself, not a
         // copy.
         if (this.adsConfig.getMimeTypes() != null) {
            imaMimeTypes.clear();
            imaMimeTypes.addAll(this.adsConfig.getMimeTypes());
         }

         this.renderingSettings.setMimeTypes(imaMimeTypes);
         // Each configured view is registered as a VIDEO_CONTROLS obstruction. The OMID flag on
         // the player info is set true only when at least one view is configured.
         if (this.adDisplayContainer != null) {
            List<View> friendlyObstructions = this.adsConfig.getFriendlyObstructions();
            this.contentPlayer.getPlayerInfo().setOmidCalls(!friendlyObstructions.isEmpty());
            Iterator<View> iterator = friendlyObstructions.iterator();

            while (iterator.hasNext()) {
               View v = iterator.next();
               this.adDisplayContainer.registerFriendlyObstruction(this.sdkFactory.createFriendlyObstruction(v, FriendlyObstructionPurpose.VIDEO_CONTROLS, null));
            }
         }

         AdsRequest adsRequest = this.sdkFactory.createAdsRequest();
         adsRequest.setAdWillPlayMuted(false);
         if (this.streamConfig.getUrl() != null) {
            adsRequest.setContentUrl(this.streamConfig.getUrl());
         }

         // The ad tag is trimmed. Macros are replaced and extra ad parameters appended only when
         // macro replacement is enabled in the configuration.
         if (this.adsConfig.getAdTagUrl() != null) {
            String adTagUrl = this.adsConfig.getAdTagUrl().trim();
            if (this.adsConfig.isMacroReplacementEnabled()) {
               adTagUrl = AdMediaUtils.replaceMacros(this.contentPlayer, adTagUrl, 12);
               adTagUrl = AdMediaUtils.appendAdParams(this.contentPlayer, adTagUrl);
            }

            Logger.debug("IMA Ad Uri: " + adTagUrl);
            adsRequest.setAdTagUrl(adTagUrl);
         }

         // IMA polls this provider to time cue points; getContentProgress reports not-ready while
         // an ad break is active.
         adsRequest.setContentProgressProvider(() -> {
            return this.getContentProgress();
         });
         adsRequest.setAdWillAutoPlay(true);
         adsRequest.setVastLoadTimeout(60000.0F);
         // The same AdEventHandler receives loader errors and the loaded event. requestAds returns
         // at once, and the resulting manager arrives later in onAdsManagerLoaded.
         if (this.sdkFactory != null) {
            try {
               this.adsLoader = this.sdkFactory.createAdsLoader(this.context, this.sdkSettings, this.adDisplayContainer);
               this.adEventHandler = new AdEventHandler();
               this.adsLoader.addAdErrorListener(this.adEventHandler);
               this.adsLoader.addAdsLoadedListener(this.adEventHandler);
               this.adsLoader.requestAds(adsRequest);
            } catch (Exception loaderException) {
               Logger.error(loaderException);
            }
         }
      } catch (Exception e) {
         this.contentPlayer.reportError(true, new AviaError.ResourceProviderError("IMA Initialization Exception", new ThrowableWrapper(e)));
      } finally {
         // endOperation is in finally so that begin and end stay paired even when setup throws.
         this.contentPlayer.endOperation();
      }

   }

   public void updateFeatureFlags() {
      if (this.sdkSettings != null) {
         // The served IMA SDK takes no feature flags.
      }

   }

   /**
    * Feeds the player's current or initial bitrate into the IMA rendering settings, divided by
    * 1000 for its kbps field. It does nothing before initializeIma has created renderingSettings.
    */
   public void setBitrate(long bitrate) {
      if (this.renderingSettings != null) {
         this.renderingSettings.setBitrateKbps((int) bitrate / 1000);
      }

   }

   /**
    * Builds the listener that createContentPlayer attaches to the player, so it receives events
    * from both content and ad playback and must check adPlaying and contentStarted to tell them
    * apart.
    */
   private ContentListener<AviaEvent<?>> createContentListener() {
      return new ContentListener<AviaEvent<?>>() {
         @Override
         public void onEvent(AviaEvent<?> event) {
            long duration;
            // Audio and video bitrate switches both set the same IMA bitrate, so the later of the
            // two events wins; events with null data are ignored.
            if (event instanceof BitrateSwitchAudioEvent) {
               Long bitrate = ((BitrateSwitchAudioEvent) event).getData();
               if (bitrate == null) {
                  return;
               }

               ImaAdsPlayer.this.setBitrate(bitrate);
            } else if (event instanceof BitrateSwitchVideoEvent) {
               Long bitrate = ((BitrateSwitchVideoEvent) event).getData();
               if (bitrate == null) {
                  return;
               }

               ImaAdsPlayer.this.setBitrate(bitrate);
            } else {
               // Only handled while content runs, so that an ad's duration never replaces the
               // content duration or the post-roll time.
               if (event instanceof DurationReadyEvent) {
                  if (!ImaAdsPlayer.this.contentStarted) {
                     return;
                  }

                  Long readyDuration = ((DurationReadyEvent) event).getData();
                  if (readyDuration == null) {
                     return;
                  }

                  // The first POST break gets the content duration as its time; for example, a
                  // post-roll at -1 with duration 1800000 becomes 1800000.
                  ImaAdsPlayer.this.lastContentDuration = readyDuration;
                  Iterator<AdBreak> breakIterator = ImaAdsPlayer.this.adBreaks.iterator();

                  while (breakIterator.hasNext()) {
                     AdBreak adBreak = breakIterator.next();
                     if (adBreak.getType() == AdBreakPosition.POST) {
                        adBreak.setTime(readyDuration);
                        break;
                     }
                  }

                  // contentCompleted only guards publishing the cue points here, which makes
                  // onAdsManagerLoaded or this event, whichever comes first, the single caller of
                  // setAdCuePoints.
                  if (!ImaAdsPlayer.this.contentCompleted) {
                     ImaAdsPlayer.this.contentCompleted = true;
                     ImaAdsPlayer.this.setAdCuePoints();
                  }
               } else if (event instanceof ProgressEvent) {
                  // Progress events matter only during an ad, where the player position and
                  // duration are the ad's. They become progressUpdate, which getAdProgress returns
                  // and onAdProgress pushes to IMA.
                  if (!ImaAdsPlayer.this.adPlaying) {
                     return;
                  }

                  if (event.getPlayerInfo() == null) {
                     return;
                  }

                  long position = event.getPlayerInfo().getPosition();
                  duration = event.getPlayerInfo().getDuration();
                  // Unknown (negative) position or duration is dropped, so IMA does not receive an
                  // invalid progress value.
                  if (position <= -1L || duration <= -1L) {
                     return;
                  }

                  ImaAdsPlayer.this.progressUpdate = new VideoProgressUpdate(position, duration);
                  if (ImaAdsPlayer.this.adMediaInfo != null) {
                     Iterator<VideoAdPlayerCallback> callbackIterator = ImaAdsPlayer.this.callbacks.iterator();

                     while (callbackIterator.hasNext()) {
                        VideoAdPlayerCallback callback = callbackIterator.next();
                        callback.onAdProgress(ImaAdsPlayer.this.adMediaInfo, ImaAdsPlayer.this.progressUpdate);
                     }
                  }
               } else if (event instanceof AdErrorEvent2) {
                  // Acts only when an ad is actually playing. It ends the ad on the player side
                  // and then tells IMA the ad finished, so IMA moves on to the next ad or to
                  // content.
                  if (ImaAdsPlayer.this.adPlaying && ImaAdsPlayer.this.currentAd != null && ImaAdsPlayer.this.adMediaInfo != null && ImaAdsPlayer.this.adEventHandler != null) {
                     ImaAdsPlayer.this.adPlaying = false;
                     ImaAdsPlayer.this.contentPlayer.onAdEnd(ImaAdsPlayer.this.currentAd);
                     if (ImaAdsPlayer.this.adMediaInfo != null) {
                        // The final progress uses position equal to the ad duration, so IMA sees
                        // the ad as complete before onEnded.
                        VideoProgressUpdate finalProgress = new VideoProgressUpdate(ImaAdsPlayer.this.currentAd.getDuration(), ImaAdsPlayer.this.currentAd.getDuration());
                        Iterator<VideoAdPlayerCallback> callbackIterator = ImaAdsPlayer.this.callbacks.iterator();

                        while (callbackIterator.hasNext()) {
                           VideoAdPlayerCallback callback = callbackIterator.next();
                           callback.onAdProgress(ImaAdsPlayer.this.adMediaInfo, finalProgress);
                           callback.onEnded(ImaAdsPlayer.this.adMediaInfo);
                        }
                     }

                     Logger.error("Ad Error - Playing Content");
                  }
               } else if (event instanceof ErrorCriticalEvent) {
                  // A critical player error during an ad goes through stopAd, which reports the ad
                  // end and clears adPlaying and currentAd.
                  if (ImaAdsPlayer.this.currentAd != null && ImaAdsPlayer.this.videoAdPlayer != null) {
                     ImaAdsPlayer.this.videoAdPlayer.stopAd(ImaAdsPlayer.this.adMediaInfo);
                  }
               } else {
                  // The player reached the end of its media. During an ad this means the ad
                  // finished; during content it means content finished and a post-roll may follow.
                  if (event instanceof InternalPlayerEndEvent) {
                     Iterator<VideoAdPlayerCallback> callbackIterator;
                     VideoAdPlayerCallback callback;
                     // Ad end: IMA is told the ad ended, and the return keeps the content-complete
                     // path from running for ad media.
                     if (ImaAdsPlayer.this.adPlaying && ImaAdsPlayer.this.adMediaInfo != null) {
                        callbackIterator = ImaAdsPlayer.this.callbacks.iterator();

                        while (callbackIterator.hasNext()) {
                           callback = callbackIterator.next();
                           callback.onEnded(ImaAdsPlayer.this.adMediaInfo);
                        }
                        return;
                     }

                     // onContentComplete lets IMA play a post-roll. resumePosition keeps the final
                     // content position for getPosition after content stops.
                     if (ImaAdsPlayer.this.contentStarted) {
                        callbackIterator = ImaAdsPlayer.this.callbacks.iterator();

                        while (callbackIterator.hasNext()) {
                           callback = callbackIterator.next();
                           callback.onContentComplete();
                        }

                        if (ImaAdsPlayer.this.contentPlayer == null) {
                           return;
                        }

                        ImaAdsPlayer.this.resumePosition = ImaAdsPlayer.this.contentPlayer.getPlayerInfo().getPosition();
                        AdBreak postRoll = ImaAdsPlayer.this.findPostRollBreak();
                        if (postRoll != null) {
                           // a post-roll that has not played yet is left to IMA to play
                           if (!postRoll.isPlayed() && ImaAdsPlayer.this.notifyAdBreakStart(postRoll)) {
                              return;
                           }

                           // The post-roll has already played. Content end is reported here and
                           // contentStarted cleared first, so that stop below does not report
                           // content end a second time.
                           ImaAdsPlayer.this.contentPlayer.stopProgressUpdates();
                           ImaAdsPlayer.this.contentPlayer.notifyContentEnd();
                           ImaAdsPlayer.this.contentStarted = false;
                        } else {
                           // With no post-roll break, contentStarted is still true, so the stop
                           // below reports the content end.
                           ImaAdsPlayer.this.contentPlayer.stopProgressUpdates();
                        }

                        // Ends the whole session: ads are released, listeners removed and the
                        // session end is reported.
                        ImaAdsPlayer.this.stop();
                     }
                  }

               }
            }
         }

         @Override
         public List<String> getEventNames() {
            return Lists.listOf(new String[]{"BitrateSwitchAudioEvent", "BitrateSwitchVideoEvent", "DurationReadyEvent", "ErrorCriticalEvent", "ErrorNonCriticalEvent", "InternalPlayerEndEvent", "ProgressEvent", "AdErrorEvent"});
         }
      };
   }

   private ContentListener<AviaEvent<?>> createLifecycleListener() {
      return new ContentListener<AviaEvent<?>>() {
         @Override
         public void onEvent(AviaEvent<?> event) {
         }

         @Override
         public List<String> getEventNames() {
            return Lists.asList(new String[]{"BackgroundEvent", "ForegroundEvent"});
         }
      };
   }

   /**
    * Turns a cue point in seconds into a break: 0 gives PRE, -1 gives POST and any other value
    * gives MID.
    */
   private AdBreak createAdBreakAt(long at) {
      AdBreakPosition position = AdBreakPosition.MID;
      if (at == 0L) {
         position = AdBreakPosition.PRE;
      } else if (at == -1L) {
         position = AdBreakPosition.POST;
      }

      // The time is stored in milliseconds, so 30 becomes 30000, while a post-roll keeps -1 until
      // DurationReadyEvent sets it.
      AdBreak adBreak = new AdBreak(position, at >= 0L ? at * 1000L : -1L, -1L, false, null, null, true);
      return adBreak;
   }

   /**
    * Mirror of pause. The player is restored first when asked, then the ads manager is resumed,
    * with its errors only logged.
    */
   @Override
   public void resume(boolean reInitPlayer) {
      if (reInitPlayer) {
         this.contentPlayer.restore();
      }

      try {
         if (this.adsManager != null) {
            this.adsManager.resume();
         }
      } catch (Exception e) {
         Logger.error(e);
      }

      // During an ad, IMA is told the ad resumed and the ad media is sought back to the position
      // stored by pause.
      if (this.adPlaying) {
         if (this.adMediaInfo != null) {
            Iterator<VideoAdPlayerCallback> iterator = this.callbacks.iterator();

            while (iterator.hasNext()) {
               VideoAdPlayerCallback callback = iterator.next();
               callback.onResume(this.adMediaInfo);
            }
         }

         if (this.savedContentPosition > -1L) {
            this.contentPlayer.seekTo(this.savedContentPosition);
         }
      }

      // The saved position is cleared after use so that a later playAd does not start from a stale
      // point.
      this.savedContentPosition = -1L;
      this.contentPlayer.notifyResumed();
   }

   @Override
   public void stop() {
      this.contentPlayer.runOnPlayerThread(() -> {
         this.releaseAdsAsync();
      }, 0L);
      this.contentPlayer.stopPlayback();
      this.contentPlayer.stopProgressUpdates();
      // An open break is closed instead of content being ended; adSessionActive itself is left
      // unchanged here.
      if (this.adSessionActive) {
         this.contentPlayer.onAdBreakEnd(this.currentAdBreak);
         this.updateFeatureFlags();
      } else if (this.contentStarted) {
         this.contentPlayer.notifyContentEnd();
         this.contentStarted = false;
      }

      // Listeners are removed here, and releaseAds calls the same method again later; the second
      // call does nothing because the fields are already null.
      this.removeContentListeners();
      if (this.contentPlayer.getSessionTracker() != null) {
         this.contentPlayer.getSessionTracker().end();
      }

      this.sessionKey = null;
      this.contentPlayer.resetState();
      this.contentPlayer.notifySessionEnd();
   }

   /**
    * Handles CONTENT_PAUSE_REQUESTED. If content is running, it reports content end and stops the
    * player, keeping the content position for startContent.
    */
   private void pauseContentForAd() {
      if (this.contentStarted) {
         this.contentPlayer.stopProgressUpdates();
         this.contentPlayer.notifyContentEnd();
         // The position is read while the player still holds the content, before stopPlayback.
         this.contentPosition = this.contentPlayer.getPlayerInfo().getContentPosition();
         this.contentPlayer.stopPlayback();
         this.contentStarted = false;
      }
   }

   /**
    * Brings content back after a break, or starts it the first time. A resource without a content
    * URI has no content to return to, so its session is ended instead.
    */
   private void startContent() {
      if (this.liveStream) {
         this.contentPlayer.stopPlayback();
         this.contentPlayer.resetState();
         this.contentPlayer.notifySessionEnd();
      } else if (!this.contentStarted) {
         // For content types other than VOD, all IMA objects are released before content restarts,
         // so no later break can play in that session.
         if (this.adsConfig.getContentType() != StreamType.VOD) {
            this.releaseAds();
         } else if (this.currentAdBreak != null) {
            this.currentAdBreak.setPlayed(true);
            if (this.currentAdBreak.getType() == AdBreakPosition.POST && this.currentAdBreak == this.findPostRollBreak()) {
               this.stop();
               return;
            }
         }

         // Content restarts at the position saved before the break; for example, a mid-roll taken
         // at 600000 restarts content at 600000, and -1 uses the player's default start.
         this.streamConfig.setStartPosition(this.contentPosition);
         this.currentAdBreak = null;
         this.currentAd = null;
         this.contentPlayer = this.createContentPlayer(this.streamConfig);
         this.contentPlayer.notifyContentStart();
         this.contentPlayer.startProgressUpdates();
         this.contentStarted = true;
         // Reset to -1 so that getPosition reads the player again instead of the saved position.
         this.contentPosition = -1L;
      }
   }

   /**
    * Does not create a new player. It detaches the content listener, stops loaded media,
    * reattaches the listener and restarts the same instance with the given config.
    */
   private AviaPlayer createContentPlayer(ContentPlayerConfig config) {
      if (this.contentEventListener != null) {
         this.contentPlayer.removeEventListener(this.contentEventListener);
      }

      if (this.contentPlayer.isLoaded()) {
         this.contentPlayer.stopPlayback();
      }

      if (this.contentEventListener != null) {
         this.contentPlayer.addEventListener(this.contentEventListener);
      }

      // The new media starts paused when the player was not playing, so a paused state carries
      // across switches between content and ads.
      config.setStartPaused(!this.isPlayerPlaying());
      this.contentPlayer.start(config);
      // The session key is applied after start so each restart keeps the same session.
      this.contentPlayer.setSessionKey(this.sessionKey);
      return this.contentPlayer;
   }

   /**
    * Releases every IMA object in dependency order: obstructions, callbacks, manager listeners and
    * manager, then loader listeners and loader. It then clears the references so that a new
    * initializeIma starts from scratch.
    */
   private void releaseAds() {
      if (this.adDisplayContainer != null) {
         this.adDisplayContainer.unregisterAllFriendlyObstructions();
         this.adDisplayContainer = null;
      }

      if (this.videoAdPlayer != null) {
         // iterate over a copy, removeCallback modifies the callback list
         Iterator<VideoAdPlayerCallback> iterator = new ArrayList<>(this.callbacks).iterator();

         while (iterator.hasNext()) {
            VideoAdPlayerCallback adPlayerCallback = iterator.next();
            this.videoAdPlayer.removeCallback(adPlayerCallback);
         }
      }

      if (this.adsManager != null) {
         if (this.adEventHandler != null) {
            this.adsManager.removeAdErrorListener(this.adEventHandler);
            this.adsManager.removeAdEventListener(this.adEventHandler);
         }

         this.adsManager.destroy();
         this.adsManager = null;
      }

      if (this.adsLoader != null) {
         if (this.adEventHandler != null) {
            this.adsLoader.removeAdErrorListener(this.adEventHandler);
            this.adsLoader.removeAdsLoadedListener(this.adEventHandler);
         }

         this.adsLoader.release();
         this.adsLoader = null;
      }

      this.removeContentListeners();
      this.adEventHandler = null;
      this.videoAdPlayer = null;
      this.sdkFactory = null;
      this.sdkSettings = null;
      // The ad container is cleared in the configuration too, so setting up IMA again without a
      // new container creates no display container.
      this.adsConfig.setAdContainer(null);
   }

   /**
    * Runs releaseAds on the player thread inside a begin/end operation pair; exceptions are logged
    * and not rethrown.
    */
   private void releaseAdsAsync() {
      try {
         this.contentPlayer.beginOperation();
         this.releaseAds();
      } catch (Exception e) {
         Logger.error(e);
      } finally {
         this.contentPlayer.endOperation();
      }

   }

   /**
    * Detaches both listeners and clears the fields, so repeated calls are harmless.
    */
   private void removeContentListeners() {
      if (this.contentEventListener != null) {
         this.contentPlayer.removeEventListener(this.contentEventListener);
         this.contentEventListener = null;
      }

      if (this.lifecycleListener != null) {
         this.contentPlayer.removeEventListener(this.lifecycleListener);
         this.lifecycleListener = null;
      }

   }

   /**
    * Passes the shared adBreaks list itself to the player as the cue points.
    */
   private void setAdCuePoints() {
      this.contentPlayer.onAdBreaksReady(this.adBreaks);
   }

   /**
    * initializeIma is queued on the player thread with zero delay, so it runs there and not in the
    * caller of initialize.
    */
   private void scheduleInitialization() {
      Runnable r = () -> {
         this.initializeIma();
      };
      this.contentPlayer.runOnPlayerThread(r, 0L);
   }

   /**
    * Ends the current ad on a skip and returns whether there was an ad to skip. It is also the
    * handler for IMA's SKIPPED event.
    */
   public boolean skipAd() {
      // isLive comes from the configuration and is not the same as the liveStream field, which
      // only means there is no content URI.
      if (this.adsConfig.isLive()) {
         Logger.warn("skip ad is not supported for live streams");
         return false;
      } else if (this.currentAd != null) {
         this.contentPlayer.setAdActive(false);
         this.contentPlayer.onAdSkipped(this.currentAd);
         if (this.adMediaInfo != null) {
            Iterator<VideoAdPlayerCallback> iterator = this.callbacks.iterator();

            while (iterator.hasNext()) {
               VideoAdPlayerCallback callback = iterator.next();
               callback.onEnded(this.adMediaInfo);
            }
         }

         // Without a content URI, the ad is also stopped and the player returned to content
         // directly, because startContent would end the session.
         if (this.liveStream && this.adMediaInfo != null) {
            this.videoAdPlayer.stopAd(this.adMediaInfo);
            this.contentPlayer.returnToContent();
         }

         return true;
      } else {
         Logger.warn("cannot skip ad when not in an ad or the ad is null");
         return false;
      }
   }

   @Override
   public void seek(long desiredPositionMs, boolean isOffsetSeek) {
      switch (this.adsConfig.getContentType()) {
         case DVR:
            if (desiredPositionMs > -1L) {
               if (isOffsetSeek) {
                  this.contentPlayer.setPendingSeek(desiredPositionMs);
                  this.contentPlayer.seekTo(desiredPositionMs);
               } else {
                  this.contentPlayer.seekTo(desiredPositionMs);
               }

               return;
            }
         // A LIVE seek ignores the requested position and seeks to -1 after the switch.
         case LIVE:
            if (isOffsetSeek) {
               this.contentPlayer.setPendingSeek(-1L);
            }
            break;
         case VOD:
            if (desiredPositionMs > -1L) {
               if (isOffsetSeek) {
                  this.contentPlayer.setPendingSeek(desiredPositionMs);
                  this.contentPlayer.seekTo(desiredPositionMs);
               } else {
                  this.contentPlayer.seekTo(desiredPositionMs);
               }

               return;
            }
         default:
            return;
      }

      this.contentPlayer.seekTo(-1L);
   }

   @Override
   public boolean isSeekEnabled() {
      return false;
   }

   /**
    * Entry point, and it must run before any other method, because they all use contentPlayer,
    * adsConfig and streamConfig. The content listener is created here but attached only when
    * createContentPlayer runs.
    */
   @Override
   public void initialize(AviaPlayer contentPlayer, Context context, AviaBaseResourceConfiguration adsLoaderConfig) {
      this.context = context;
      this.contentPlayer = contentPlayer;
      this.adsConfig = (IMAResourceConfiguration) adsLoaderConfig;
      this.sessionKey = contentPlayer.getSessionKey();
      contentPlayer.setResourceConfiguration(adsLoaderConfig);
      contentPlayer.resetState();
      this.adsConfig.setResourceId(contentPlayer.getResourceId());
      this.streamConfig = AdMediaUtils.buildMediaItem(contentPlayer, adsLoaderConfig);
      this.streamConfig.setAdContent(false);
      this.lastContentDuration = -1L;
      this.resumePosition = -1L;
      this.contentEventListener = this.createContentListener();
      // No content URI (null or empty) is treated as a live stream for the rest of this object's
      // life.
      this.liveStream = this.adsConfig.getUri() == null || this.adsConfig.getUri().isEmpty();
      // A start position is rejected for such streams with a non-critical error and reset to -1 in
      // the configuration.
      if (this.liveStream && adsLoaderConfig.getStartPosition() > -1L) {
         contentPlayer.reportError(false, new AviaError.InvalidResourceConfigurationError("Resume Position Not Allowed for Live or DVR", null));
         this.adsConfig.setStartPosition(-1L);
      }

      // With a non-blank ad tag, content is not started here. It starts later through
      // CONTENT_RESUME_REQUESTED or after an ad load or play error.
      if (this.adsConfig.getAdTagUrl() != null && !this.adsConfig.getAdTagUrl().trim().isEmpty()) {
         this.lifecycleListener = this.createLifecycleListener();
         this.contentPlayer.addEventListener(this.lifecycleListener);
         this.scheduleInitialization();
      } else if (this.liveStream) {
         contentPlayer.reportError(true, new AviaError.InvalidResourceConfigurationError("IMA Resource has No Content or Ad", null));
      } else {
         // Without ads, content starts directly at the configured start position, or at the player
         // default when that position is negative.
         this.contentStarted = false;
         if (this.adsConfig.getStartPosition() >= 0L) {
            this.contentPosition = this.adsConfig.getStartPosition();
         }

         this.startContent();
      }

   }

   /**
    * Mirror of resume. The player is suspended when asked, IMA is told the ad paused, and the ads
    * manager is paused, with its errors only logged.
    */
   @Override
   public void pause(boolean reInitPlayer) {
      if (reInitPlayer) {
         this.contentPlayer.suspend();
      }

      if (this.adPlaying) {
         if (this.adMediaInfo != null) {
            Iterator<VideoAdPlayerCallback> iterator = this.callbacks.iterator();

            while (iterator.hasNext()) {
               VideoAdPlayerCallback callback = iterator.next();
               callback.onPause(this.adMediaInfo);
            }
         }

         // Stores the ad position so resume can seek back and playAd can restart the ad from it.
         this.savedContentPosition = this.contentPlayer.getPlayerInfo().getPosition();
      }

      this.contentPlayer.notifyPaused();

      try {
         if (this.adsManager != null) {
            this.adsManager.pause();
         }
      } catch (Exception e) {
         Logger.error(e);
      }

   }

   @Override
   public void release() {
      this.releaseAds();
   }

   @Override
   public String getName() {
      return "IMA";
   }

   /**
    * Reports the content position to the host, never the ad's own position.
    */
   @Override
   public long getPosition() {
      if (this.liveStream) {
         return -1L;
      } else {
         long result;
         // During a break, or while a restart position is pending, the saved contentPosition is
         // reported. Otherwise the player position is used while content runs, or resumePosition
         // after content ended.
         if (!this.adSessionActive && !this.adPlaying && this.contentPosition <= -1L) {
            if (this.contentStarted && this.contentPlayer != null) {
               result = this.contentPlayer.getPlayerInfo().getPosition();
            } else {
               result = -1L;
               if (this.resumePosition != -1L) {
                  result = this.resumePosition;
               }
            }
         } else {
            result = this.contentPosition;
         }

         // Unknown values are clamped to 0; for example, during a pre-roll contentPosition is -1,
         // so 0 is returned.
         return result < 0L ? 0L : result;
      }
   }

   /**
    * Returns the player duration only while content runs, so an ad's duration is not reported. It
    * falls back to lastContentDuration when the player value is unknown.
    */
   @Override
   public long getDuration() {
      if (this.contentPlayer == null) {
         return -1L;
      } else {
         long duration = -1L;
         if (this.contentStarted) {
            duration = this.contentPlayer.getPlayerInfo().getDuration();
         }

         return duration > -1L ? duration : this.lastContentDuration;
      }
   }

   @Override
   public AdBreak getAdBreak() {
      return this.currentAdBreak;
   }

   @Override
   public List<AdBreak> getAdBreaks() {
      return this.adBreaks;
   }

   @Override
   public AviaAd getAd() {
      return this.currentAd;
   }

   /**
    * Position inside the current ad, or -1 outside ads. It is the player position plus 500 ms,
    * capped at the ad duration; for example, 14700 with a 15000 ad gives 15200, capped to 15000.
    */
   @Override
   public long getAdPosition() {
      if (this.contentPlayer != null && (this.adSessionActive || this.adPlaying)) {
         long currentAdPosition = this.contentPlayer.getPlayerInfo().getPosition() + 500L;
         return this.currentAd != null && currentAdPosition > this.currentAd.getDuration() ? this.currentAd.getDuration() : currentAdPosition;
      } else {
         return -1L;
      }
   }

   @Override
   public AviaBaseResourceConfiguration getResourceConfiguration() {
      return this.adsConfig;
   }

   private boolean isPlayerPlaying() {
      return this.contentPlayer.isPlaying();
   }

   // reads the click-through URL from the ad's public fields via reflection
   private String findClickThroughUrl(Ad ad) {
      // getFields returns public fields only, including inherited ones; names are compared to
      // clickThroughFieldName without regard to case.
      Field[] fields = ad.getClass().getFields();
      int count = fields.length;

      for (int index = 0; index < count; ++index) {
         Field field = fields[index];
         // A matching field whose value is not a String is skipped and the search goes on, while
         // any reflection exception returns null at once.
         if (field.getName().equalsIgnoreCase(this.clickThroughFieldName)) {
            try {
               field.setAccessible(true);
               Object fieldObject = field.get(ad);
               if (fieldObject instanceof String) {
                  return (String) fieldObject;
               }
            } catch (Exception e) {
               return null;
            }
         }
      }

      return null;
   }

   /**
    * Signals ad playback to the configuration and returns true in every case, so the
    * InternalPlayerEndEvent path returns whenever an unplayed post-roll exists.
    */
   private boolean notifyAdBreakStart(AdBreak adBreak) {
      this.adsConfig.onAdPlayback();
      return true;
   }

   /**
    * Returns the first POST break, or null when there is no content URI or no post-roll.
    */
   private AdBreak findPostRollBreak() {
      if (!this.liveStream) {
         Iterator<AdBreak> iterator = this.adBreaks.iterator();

         while (iterator.hasNext()) {
            AdBreak adBreak = iterator.next();
            if (adBreak.getType() == AdBreakPosition.POST) {
               return adBreak;
            }
         }
      }

      return null;
   }

   /**
    * Content time for IMA's cue point timing. It returns VIDEO_TIME_NOT_READY during a break, or
    * when the content position or duration is unknown.
    */
   private VideoProgressUpdate getContentProgress() {
      if (!this.adSessionActive) {
         PlayerInfo info = this.contentPlayer.getPlayerInfo();
         long currentPosition = info.getContentPosition();
         long duration = info.getContentDuration();
         if (currentPosition > -1L && duration > -1L) {
            return new VideoProgressUpdate(currentPosition, duration);
         }
      }

      return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
   }

   /**
    * Keeps the ads manager in step with the player, pausing it when the player is not playing; it
    * runs on manager load and before every ad event.
    */
   private void pauseOrResumeAdsManager(boolean pause) {
      if (this.adsManager != null) {
         try {
            if (pause) {
               this.adsManager.pause();
               Logger.debug("IMA: AdManager - Paused");
            } else {
               this.adsManager.resume();
               Logger.debug("IMA: AdManager - Resumed");
            }
         } catch (Exception e) {
            Logger.error(e);
         }

      }
   }

   /**
    * The VideoAdPlayer that IMA drives. It keeps no state of its own and plays ads by restarting
    * the outer player with the ad URL.
    */
   private class VideoPlayerAdapter implements VideoAdPlayer {

      /**
       * Only records the load start time, media and pod. The media is not loaded into the player
       * until playAd.
       */
      @Override
      public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
         Logger.debug("IMA: loadAd");
         ImaAdsPlayer.this.adStartTime = Clock.now();
         ImaAdsPlayer.this.adMediaInfo = adMediaInfo;
         ImaAdsPlayer.this.podInfo = adPodInfo;
         if (ImaAdsPlayer.this.adMediaInfo != null) {
            Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

            while (iterator.hasNext()) {
               VideoAdPlayerCallback callback = iterator.next();
               callback.onLoaded(ImaAdsPlayer.this.adMediaInfo);
            }
         }

      }

      @Override
      public void release() {
         Logger.debug("IMA: release");
      }

      /**
       * Synchronized and ignored while an ad is already playing. When no break can be resolved, or
       * pod info is missing, it returns without playing anything.
       */
      @Override
      public synchronized void playAd(AdMediaInfo adMediaInfo) {
         Logger.debug("IMA: playAd");
         if (adMediaInfo != null && !ImaAdsPlayer.this.adPlaying) {
            // A break that has already played is discarded inside updateCurrentAdBreak and comes
            // back null, which ends this call.
            ImaAdsPlayer.this.currentAdBreak = this.updateCurrentAdBreak();
            if (ImaAdsPlayer.this.currentAdBreak == null || ImaAdsPlayer.this.podInfo == null) {
               return;
            }

            ImaAdsPlayer.this.adsConfig.onAdPlayback();
            if (ImaAdsPlayer.this.adMediaInfo != null) {
               Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

               while (iterator.hasNext()) {
                  VideoAdPlayerCallback adPlayerCallback = iterator.next();
                  adPlayerCallback.onPlay(ImaAdsPlayer.this.adMediaInfo);
               }
            }

            // The break start is reported only for the first ad of a pod, since adSessionActive
            // stays true until CONTENT_RESUME_REQUESTED or an error.
            if (!ImaAdsPlayer.this.adSessionActive) {
               ImaAdsPlayer.this.adSessionActive = true;
               ImaAdsPlayer.this.contentPlayer.onAdBreakStart(ImaAdsPlayer.this.currentAdBreak);
            }

            ImaAdsPlayer.this.adMediaInfo = adMediaInfo;
            ImaAdsPlayer.this.currentAd = new AviaAd(ImaAdsPlayer.this.currentAdBreak.getType());
            ImaAdsPlayer.this.currentAd.setPodPosition(ImaAdsPlayer.this.podInfo.getAdPosition());
            ImaAdsPlayer.this.currentAd.setTotalAds(ImaAdsPlayer.this.podInfo.getTotalAds());
            ImaAdsPlayer.this.currentAd.setAdPod(ImaAdsPlayer.this.currentAdBreak);
            if (ImaAdsPlayer.this.ad != null) {
               // The IMA duration in seconds is truncated to whole seconds before conversion; for
               // example, 15.7 becomes 15000 ms.
               ImaAdsPlayer.this.currentAd.setDuration(Double.valueOf(ImaAdsPlayer.this.ad.getDuration()).longValue() * 1000L);
               ImaAdsPlayer.this.currentAd.setAdId(ImaAdsPlayer.this.ad.getAdId());
               ImaAdsPlayer.this.currentAd.setAdSystem(ImaAdsPlayer.this.ad.getAdSystem());
               ImaAdsPlayer.this.currentAd.setAdvertiserName(ImaAdsPlayer.this.ad.getAdvertiserName());
               ImaAdsPlayer.this.currentAd.setVastMediaBitrate(ImaAdsPlayer.this.ad.getVastMediaBitrate());
               ImaAdsPlayer.this.currentAd.setClickThroughUrl(ImaAdsPlayer.this.findClickThroughUrl(ImaAdsPlayer.this.ad));
               ImaAdsPlayer.this.currentAd.setCreativeAdId(ImaAdsPlayer.this.ad.getCreativeAdId());
               ImaAdsPlayer.this.currentAd.setCreativeId(ImaAdsPlayer.this.ad.getCreativeId());
               ImaAdsPlayer.this.currentAd.setDealId(ImaAdsPlayer.this.ad.getDealId());
               ImaAdsPlayer.this.currentAd.setDescription(ImaAdsPlayer.this.ad.getDescription());
               ImaAdsPlayer.this.currentAd.setUiDisabled(ImaAdsPlayer.this.ad.isUiDisabled());
               // A reported height or width of 0 falls back to the VAST media value.
               ImaAdsPlayer.this.currentAd.setHeight(ImaAdsPlayer.this.ad.getHeight() == 0 ? ImaAdsPlayer.this.ad.getVastMediaHeight() : ImaAdsPlayer.this.ad.getHeight());
               ImaAdsPlayer.this.currentAd.setWidth(ImaAdsPlayer.this.ad.getWidth() == 0 ? ImaAdsPlayer.this.ad.getVastMediaWidth() : ImaAdsPlayer.this.ad.getWidth());
               ImaAdsPlayer.this.currentAd.setLinear(ImaAdsPlayer.this.ad.isLinear());
               ImaAdsPlayer.this.currentAd.setSurveyUrl(ImaAdsPlayer.this.ad.getSurveyUrl());
               ImaAdsPlayer.this.currentAd.setTitle(ImaAdsPlayer.this.ad.getTitle());
               ImaAdsPlayer.this.currentAd.setTraffickingParameters(ImaAdsPlayer.this.ad.getTraffickingParameters());
               ImaAdsPlayer.this.currentAd.setMediaUrl(adMediaInfo.getUrl());
               ImaAdsPlayer.this.currentAd.setWrapperSystems(Arrays.asList(ImaAdsPlayer.this.ad.getAdWrapperSystems()));
               ImaAdsPlayer.this.currentAd.setWrapperIds(Arrays.asList(ImaAdsPlayer.this.ad.getAdWrapperIds()));
               ImaAdsPlayer.this.currentAd.setAdIdentifiers(AdIdUtils.parse(ImaAdsPlayer.this.ad.getCreativeAdId()));
               ImaAdsPlayer.this.currentAd.setSkippable(ImaAdsPlayer.this.ad.isSkippable());
               if (ImaAdsPlayer.this.currentAd.isSkippable()) {
                  // The skip offset goes from seconds to milliseconds, so 5.0 becomes 5000.
                  // Non-skippable ads get -1.
                  ImaAdsPlayer.this.currentAd.setSkipOffset(Double.valueOf(ImaAdsPlayer.this.ad.getSkipTimeOffset() * 1000.0D).longValue());
               } else {
                  ImaAdsPlayer.this.currentAd.setSkipOffset(-1L);
               }
            } else {
               ImaAdsPlayer.this.currentAd.setDuration(-1L);
            }

            // Ad media is loaded as VOD without DRM, looping or captions, and starts paused;
            // createContentPlayer then applies the previous playing state.
            ContentPlayerConfig config = new ContentPlayerConfig();
            config.setAdContent(true);
            config.setStartPaused(true);
            config.setDrmType(DrmType.NONE);
            config.setStreamType(StreamType.VOD);
            config.setUrl(adMediaInfo.getUrl());
            config.setLooping(false);
            config.setCaptionsEnabled(false);
            // A positive position saved by pause lets an ad restarted after pause go on from
            // there; 0 or -1 starts from the beginning.
            config.setStartPosition(ImaAdsPlayer.this.savedContentPosition > 0L ? ImaAdsPlayer.this.savedContentPosition : -1L);
            config.setManifestType(ImaAdsPlayer.this.contentPlayer.toManifestType(config.getUrl()));
            ImaAdsPlayer.this.contentPlayer = ImaAdsPlayer.this.createContentPlayer(config);
            ImaAdsPlayer.this.contentPlayer.setSurface(null);
            // The load time is measured from loadAd. Starting progress updates here is what drives
            // the ProgressEvent path that reports ad progress to IMA.
            if (!ImaAdsPlayer.this.adPlaying) {
               ImaAdsPlayer.this.adPlaying = true;
               ImaAdsPlayer.this.contentPlayer.onAdLoadTime(Clock.now() - ImaAdsPlayer.this.adStartTime);
               ImaAdsPlayer.this.contentPlayer.onAdStart(ImaAdsPlayer.this.currentAd);
               ImaAdsPlayer.this.contentPlayer.startProgressUpdates();
            }
         }
      }

      /**
       * Ends the current ad: the saved pause position is cleared and the ad end is reported if one
       * was playing. The player is left as it is, for the next playAd or startContent to switch
       * media.
       */
      @Override
      public void stopAd(AdMediaInfo adMediaInfo) {
         Logger.debug("IMA: stopAd");
         ImaAdsPlayer.this.savedContentPosition = -1L;
         if (ImaAdsPlayer.this.adPlaying) {
            ImaAdsPlayer.this.contentPlayer.stopProgressUpdates();
            if (ImaAdsPlayer.this.currentAd != null) {
               ImaAdsPlayer.this.contentPlayer.onAdEnd(ImaAdsPlayer.this.currentAd);
            } else {
               Logger.error("Current Ad Object is null in 'stopAd'");
            }
         }

         ImaAdsPlayer.this.currentAd = null;
         ImaAdsPlayer.this.adPlaying = false;
      }

      /**
       * IMA is told the ad paused only when the player really is paused and an ad is playing.
       */
      @Override
      public void pauseAd(AdMediaInfo adMediaInfo) {
         Logger.debug("IMA: pauseAd");
         if (ImaAdsPlayer.this.adPlaying && ImaAdsPlayer.this.contentPlayer.isPaused() && ImaAdsPlayer.this.adMediaInfo != null) {
            Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

            while (iterator.hasNext()) {
               VideoAdPlayerCallback callback = iterator.next();
               callback.onPause(ImaAdsPlayer.this.adMediaInfo);
            }
         }

      }

      /**
       * Reports 0 while muted, otherwise the player volume.
       */
      @Override
      public int getVolume() {
         return ImaAdsPlayer.this.contentPlayer.isMuted() ? 0 : ImaAdsPlayer.this.contentPlayer.getVolume();
      }

      @Override
      public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
         ImaAdsPlayer.this.callbacks.add(videoAdPlayerCallback);
      }

      @Override
      public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
         ImaAdsPlayer.this.callbacks.remove(videoAdPlayerCallback);
      }

      /**
       * Returns the progress built from the latest ProgressEvent, or not-ready outside ads.
       */
      @Override
      public VideoProgressUpdate getAdProgress() {
         return ImaAdsPlayer.this.adPlaying ? ImaAdsPlayer.this.progressUpdate : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
      }

      // matches the current pod to a known ad break, or registers a new one when no cue points were reported
      private AdBreak updateCurrentAdBreak() {
         // The break is reset first, so when nothing matches, the method returns null and playAd
         // does nothing.
         if (ImaAdsPlayer.this.podInfo != null) {
            ImaAdsPlayer.this.currentAdBreak = null;
            if (!ImaAdsPlayer.this.adBreaks.isEmpty()) {
               // The pod offset goes from seconds to milliseconds for an exact match against break
               // times; for example, 300.0 becomes 300000 and matches the MID break created from
               // cue point 300.
               long time = Double.valueOf(ImaAdsPlayer.this.podInfo.getTimeOffset() * 1000.0D).longValue();
               Iterator<AdBreak> iterator;
               if (time >= 0L) {
                  iterator = ImaAdsPlayer.this.adBreaks.iterator();

                  while (iterator.hasNext()) {
                     AdBreak adBreak = iterator.next();
                     if (time == adBreak.getTime()) {
                        // A break that has already played is discarded in the ads manager and left
                        // unset, so the pod does not play a second time.
                        if (adBreak.isPlayed()) {
                           ImaAdsPlayer.this.adsManager.discardAdBreak();
                        } else {
                           ImaAdsPlayer.this.currentAdBreak = adBreak;
                        }
                        break;
                     }
                  }
               } else {
                  // A negative offset means a post-roll: the first POST break is used if it has
                  // not played yet.
                  iterator = ImaAdsPlayer.this.adBreaks.iterator();

                  while (iterator.hasNext()) {
                     AdBreak adBreak = iterator.next();
                     if (adBreak.getType() == AdBreakPosition.POST) {
                        if (!adBreak.isPlayed()) {
                           ImaAdsPlayer.this.currentAdBreak = adBreak;
                        }
                        break;
                     }
                  }
               }
            } else {
               // With no cue points known, a break is created from the truncated offset and added,
               // so it can be matched and marked played later.
               AdBreak adBreak = ImaAdsPlayer.this.createAdBreakAt(Double.valueOf(ImaAdsPlayer.this.podInfo.getTimeOffset()).longValue());
               ImaAdsPlayer.this.adBreaks.add(adBreak);
               ImaAdsPlayer.this.currentAdBreak = adBreak;
            }

            // Pod data is copied onto the break, with the maximum duration converted from seconds
            // to milliseconds.
            if (ImaAdsPlayer.this.currentAdBreak != null) {
               ImaAdsPlayer.this.currentAdBreak.setMaxDuration(Double.valueOf(ImaAdsPlayer.this.podInfo.getMaxDuration() * 1000.0D).longValue());
               ImaAdsPlayer.this.currentAdBreak.setPodIndex(ImaAdsPlayer.this.podInfo.getPodIndex());
               ImaAdsPlayer.this.currentAdBreak.setTotalAds(ImaAdsPlayer.this.podInfo.getTotalAds());
            }
         }

         return ImaAdsPlayer.this.currentAdBreak;
      }
   }

   /**
    * A single object serves as the loader's error and loaded listener and as the manager's event
    * listener. It is registered in initializeIma and onAdsManagerLoaded and removed in releaseAds.
    */
   private class AdEventHandler implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {

      /**
       * Rebuilds adBreaks from the manager's cue points, marks breaks already passed when
       * resuming, publishes the cue points, and then initializes the manager. Any exception
       * becomes a critical error.
       */
      @Override
      public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
         Logger.debug("IMA AdsManagerLoadedEvent: " + adsManagerLoadedEvent);

         try {
            AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
            ImaAdsPlayer.this.adBreaks.clear();
            List<Float> adCuePoints = adsManager.getAdCuePoints();
            // Cue points are sorted ascending, so a post-roll at -1 comes first; for example, [0,
            // 600, -1] becomes POST, PRE, then MID at 600000.
            Collections.sort(adCuePoints);
            Iterator<Float> cuePointIterator = adCuePoints.iterator();

            AdBreak adBreak;
            while (cuePointIterator.hasNext()) {
               Float aFloat = cuePointIterator.next();
               adBreak = ImaAdsPlayer.this.createAdBreakAt(aFloat.longValue());
               ImaAdsPlayer.this.adBreaks.add(adBreak);
            }

            if (!ImaAdsPlayer.this.adBreaks.isEmpty()) {
               Iterator<AdBreak> breakIterator;
               long startAt;
               // When resuming from a start position, the pre-roll is marked played along with the
               // last non-post break at or before the start. For example, a start of 900000 with
               // breaks at 0, 600000 and 1200000 marks 0 and 600000 played.
               if (ImaAdsPlayer.this.adsConfig.getStartPosition() > -1L) {
                  breakIterator = ImaAdsPlayer.this.adBreaks.iterator();
                  AdBreak lastPassedBreak = null;

                  while (breakIterator.hasNext()) {
                     adBreak = breakIterator.next();
                     if (adBreak.getTime() == 0L) {
                        adBreak.setPlayed(true);
                     }

                     startAt = ImaAdsPlayer.this.adsConfig.getStartPosition();
                     // POST breaks are left out, because their time of -1 would otherwise always
                     // count as passed.
                     if (adBreak.getType() != AdBreakPosition.POST && startAt >= adBreak.getTime()) {
                        lastPassedBreak = adBreak;
                     }
                  }

                  if (lastPassedBreak != null) {
                     lastPassedBreak.setPlayed(true);
                  }
               }

               // Cue points are published once, under the same flag as the DurationReadyEvent
               // path.
               if (!ImaAdsPlayer.this.contentCompleted) {
                  ImaAdsPlayer.this.contentCompleted = true;
                  ImaAdsPlayer.this.setAdCuePoints();
               }
            }

            // The manager is kept only after the breaks are built. Its errors reach IMA's
            // callbacks as onError through this listener.
            ImaAdsPlayer.this.adsManager = adsManagerLoadedEvent.getAdsManager();
            ImaAdsPlayer.this.adsManager.addAdErrorListener((errorEvent) -> {
               if (ImaAdsPlayer.this.adMediaInfo != null) {
                  Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

                  while (iterator.hasNext()) {
                     VideoAdPlayerCallback callback = iterator.next();
                     callback.onError(ImaAdsPlayer.this.adMediaInfo);
                  }
               }

            });
            ImaAdsPlayer.this.adsManager.addAdEventListener(ImaAdsPlayer.this.adEventHandler);
            // The manager is initialized with the rendering settings and then paused at once if
            // the player is not playing.
            ImaAdsPlayer.this.adsManager.init(ImaAdsPlayer.this.renderingSettings);
            ImaAdsPlayer.this.pauseOrResumeAdsManager(!ImaAdsPlayer.this.isPlayerPlaying());
         } catch (Exception e) {
            ImaAdsPlayer.this.contentPlayer.reportError(true, new AviaError.ResourceProviderError("IMA Ads Manager Exception: " + adsManagerLoadedEvent, new ThrowableWrapper(e)));
         }

      }

      /**
       * Each event first syncs the manager's pause state with the player, then is dispatched by
       * type; AD_PROGRESS is left out of the debug log because it arrives often.
       */
      @Override
      public void onAdEvent(AdEvent adEvent) {
         AdEvent.AdEventType adEventType = adEvent.getType();
         if (!adEventType.equals(AdEvent.AdEventType.AD_PROGRESS)) {
            Logger.debug("IMA AdEvent: " + adEventType);
         }

         ImaAdsPlayer.this.pauseOrResumeAdsManager(!ImaAdsPlayer.this.isPlayerPlaying());
         switch(adEventType) {
            // The Ad is stored for playAd's metadata, and starting the manager begins the break.
            case LOADED:
               ImaAdsPlayer.this.ad = adEvent.getAd();
               ImaAdsPlayer.this.adsManager.start();
               break;
            // IMA wants content paused for a break, so the content position is saved and the
            // player stopped.
            case CONTENT_PAUSE_REQUESTED:
               ImaAdsPlayer.this.pauseContentForAd();
               break;
            // Fetch errors are reported as non-critical and passed to callbacks only while a break
            // is open.
            case AD_BREAK_FETCH_ERROR:
               if (ImaAdsPlayer.this.adSessionActive) {
                  ImaAdsPlayer.this.contentPlayer.reportError(false, new AviaError.AdError2("IMA Ad Fetch Error: " + adEvent, null));
                  if (ImaAdsPlayer.this.adMediaInfo != null) {
                     Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

                     while (iterator.hasNext()) {
                        VideoAdPlayerCallback callback = iterator.next();
                        callback.onError(ImaAdsPlayer.this.adMediaInfo);
                     }
                  }
               }
               break;
            // The break is closed once, and then content restarts at the position saved before it.
            case CONTENT_RESUME_REQUESTED:
               if (ImaAdsPlayer.this.adSessionActive) {
                  ImaAdsPlayer.this.adSessionActive = false;
                  ImaAdsPlayer.this.contentPlayer.onAdBreakEnd(ImaAdsPlayer.this.currentAdBreak);
                  ImaAdsPlayer.this.updateFeatureFlags();
               }

               ImaAdsPlayer.this.startContent();
               break;
            case FIRST_QUARTILE:
               if (ImaAdsPlayer.this.currentAd != null) {
                  ImaAdsPlayer.this.contentPlayer.onAdFirstQuartile(ImaAdsPlayer.this.currentAd);
               }
               break;
            case MIDPOINT:
               if (ImaAdsPlayer.this.currentAd != null) {
                  ImaAdsPlayer.this.contentPlayer.onAdMidpoint(ImaAdsPlayer.this.currentAd);
               }
               break;
            case THIRD_QUARTILE:
               if (ImaAdsPlayer.this.currentAd != null) {
                  ImaAdsPlayer.this.contentPlayer.onAdThirdQuartile(ImaAdsPlayer.this.currentAd);
               }
               break;
            // Skippable state is reported only for configurations not marked live and only when an
            // ad is current.
            case SKIPPABLE_STATE_CHANGED:
               if (!ImaAdsPlayer.this.adsConfig.isLive() && ImaAdsPlayer.this.currentAd != null) {
                  ImaAdsPlayer.this.contentPlayer.onAdSkippable();
               }
               break;
            // IMA's own skip goes through skipAd, the same path as a host-requested skip.
            case SKIPPED:
               ImaAdsPlayer.this.skipAd();
               break;
            case CLICKED:
               if (ImaAdsPlayer.this.currentAd != null) {
                  ImaAdsPlayer.this.contentPlayer.onAdClicked(ImaAdsPlayer.this.currentAd);
               }
               break;
            case TAPPED:
               if (ImaAdsPlayer.this.currentAd != null) {
                  ImaAdsPlayer.this.contentPlayer.onAdTapped(ImaAdsPlayer.this.currentAd);
               }
               break;
            case AD_BUFFERING:
               if (ImaAdsPlayer.this.adPlaying && ImaAdsPlayer.this.adMediaInfo != null) {
                  Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

                  while (iterator.hasNext()) {
                     VideoAdPlayerCallback callback = iterator.next();
                     callback.onBuffering(ImaAdsPlayer.this.adMediaInfo);
                  }
               }
               break;
            case RESUMED:
               if (ImaAdsPlayer.this.adPlaying && ImaAdsPlayer.this.adMediaInfo != null) {
                  Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

                  while (iterator.hasNext()) {
                     VideoAdPlayerCallback callback = iterator.next();
                     callback.onResume(ImaAdsPlayer.this.adMediaInfo);
                  }
               }
               break;
            default:
               break;
         }

      }

      /**
       * Splits IMA errors by type: LOAD and PLAY errors are non-critical and playback goes on with
       * content, while any other type is reported as critical and content is not restarted here.
       */
      @Override
      public void onAdError(AdErrorEvent adErrorEvent) {
         // The error type is compared against LOAD and PLAY; anything else takes the critical
         // branch.
         if (!adErrorEvent.getError().getErrorType().equals(AdError.AdErrorType.LOAD) && !adErrorEvent.getError().getErrorType().equals(AdError.AdErrorType.PLAY)) {
            ImaAdsPlayer.this.contentPlayer.reportError(true, new AviaError.AdError2("IMA Ad Error '" + adErrorEvent.getError().getMessage() + "'", null));
         } else {
            ImaAdsPlayer.this.contentPlayer.reportError(false, new AviaError.AdError2("IMA Ad Error '" + adErrorEvent.getError().getMessage() + "'", null));
            if (ImaAdsPlayer.this.adSessionActive) {
               ImaAdsPlayer.this.adSessionActive = false;
               ImaAdsPlayer.this.contentPlayer.stopProgressUpdates();
               ImaAdsPlayer.this.contentPlayer.onAdBreakEnd(ImaAdsPlayer.this.getAdBreak());
               ImaAdsPlayer.this.updateFeatureFlags();
            }

            if (ImaAdsPlayer.this.adMediaInfo != null) {
               Iterator<VideoAdPlayerCallback> iterator = ImaAdsPlayer.this.callbacks.iterator();

               while (iterator.hasNext()) {
                  VideoAdPlayerCallback callback = iterator.next();
                  callback.onError(ImaAdsPlayer.this.adMediaInfo);
               }
            }

            // contentStarted is forced false so that startContent restarts content even if it was
            // still marked running.
            ImaAdsPlayer.this.contentStarted = false;
            ImaAdsPlayer.this.startContent();
         }

      }
   }
}
