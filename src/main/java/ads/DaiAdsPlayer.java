/*
 * Connects the IMA SDK's dynamic ad insertion streams to an AviaPlayer host. It asks for a live,
 * pod-serving or VOD stream, hands the stream URL to the host through its own VideoStreamPlayer,
 * and turns SDK ad events into the host's ad-break and ad callbacks. Control runs initialize, then
 * an optional reachability check, then initializeStream on the player thread, then requestStream,
 * then onAdsManagerLoaded (plus a pod-serving HTTP exchange), then loadUrl, which starts host
 * playback. Ad breaks are kept in content time in adPods and mapped to and from stream time, which
 * includes the stitched ads. A host event listener skips watched pods, forwards ID3 text and
 * bitrate changes, and stop tears everything down on the player thread.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import ad.AdBreak;
import ad.AdBreakPosition;
import ad.AviaAd;
import ad.CompanionAd;

import com.google.common.collect.ImmutableList;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import app.avia.error.AviaError;
import app.events.AviaEvent;
import app.events.BasePlayerEndEvent;
import app.events.BitrateSwitchAudioEvent;
import app.events.BitrateSwitchVideoEvent;
import app.events.ContentStartEvent;
import app.events.DurationReadyEvent;
import app.events.Id3DataEvent;
import app.events.InternalPlayerEndEvent;
import app.events.ManifestUpdateEvent;
import app.events.ProgressEvent;
import app.events.ResourceProviderEndEvent;
import app.id3.AviaID3;
import app.id3.Id3FrameType;
import app.monitor.DomainReachabilityChecker;
import app.player2.AviaPlayer;

import avia.AviaBaseResourceConfiguration;
import avia.DAIResourceConfiguration;
import avia.PlayerInfo;

import ads.vast.TimedCuePoint;

import logging.Logger;
import timing.Clock;
import util.HttpClients;
import config.ContentPlayerConfig;
import media.model.DrmType;
import media.model.StreamType;
import exceptions.ThrowableWrapper;
import provider.AdPlayer;
import utils.AdMediaUtils;
import listener.ContentListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiAdsPlayer implements AdPlayer {
    /**
     * Passed to replaceMacros when tag parameter values have their macros filled in.
     */
    private final static int DEFAULT_AD_BREAK_PODS = 12;
    /**
     * Used as the ad video load timeout, in milliseconds, in the rendering settings.
     */
    private final static int SEEK_TIMEOUT = 60000;
    private final static boolean DEBUG = false;
    private final static long INIT_TIMEOUT = 2000;
    /**
     * Default in milliseconds subtracted from an unwatched pod's start when a seek is redirected
     * in front of it; used when getPreAdSeekOffset is below zero.
     */
    private final static long SKIP_DELAY = 10000;
    private final static boolean PAUSE_ON_SKIP = false;
    /**
     * Shared factory, set lazily in initializeStream; createSdkSettings reads it, so it must be
     * set before that call.
     */
    private static ImaSdkFactory instance;
    /**
     * Merged over the configured feature flags in applyFeatureFlags, but only for pod-serving
     * streams.
     */
    private static final Map<String, String> FEATURE_FLAG_OVERRIDES = new HashMap<String, String>(){{
        put("daiPodVodNoPreflight", "true");
    }};
    private ImaSdkSettings sdkSettings;
    private AviaPlayer playerHost;
    private DAIResourceConfiguration adConfig;
    private Context context;
    /**
     * Last value getPosition returned; it is returned again when there is no host, or when no
     * stream manager exists outside a break.
     */
    private long lastPositionMs;
    /**
     * Callbacks the SDK registers through the VideoStreamPlayer; ID3 text from the host is sent to
     * each one.
     */
    private final List<VideoStreamPlayer.VideoStreamPlayerCallback> videoCallbacks = new ArrayList<>();
    /**
     * Ad breaks in content time, in the order the cue points or metadata gave them. setCuePoints
     * replaces the whole list and createAdPod cuts it to one pod; getAdBreaks and the host receive
     * this same list object.
     */
    private final List<AdBreak> adPods = new ArrayList<>();
    private final long breakReloadDelay = 1000;
    /**
     * Latest valid host progress, in stream time, returned to the SDK by getContentProgress and
     * read by findAdPod for pod serving.
     */
    private VideoProgressUpdate progressUpdate;
    private VideoStreamPlayer videoStreamPlayer;
    private DaiEventListener adsListener;
    private StreamManager streamManager;
    private StreamDisplayContainer container;
    private StreamRequest streamRequest;
    private AdsLoader adsLoader;
    private ContentListener<AviaEvent<?>> playerEventCallback;
    private AviaAd currentAd;
    private AdBreak currentAdPod;
    /**
     * Index handed to each new live pod, then incremented; reset to 0 when a live stream is
     * requested.
     */
    private int adPodIndex;
    /**
     * Host position when a VOD ad started, so getAdPosition can subtract it; set to -1 when the ad
     * ends.
     */
    private long adStartTimeMs;
    /**
     * Live ad elapsed time, summed from wall-clock deltas in handleAdProgress while the host is
     * playing.
     */
    private long adPlayedMs;
    private long lastProgressTimeMs;
    /**
     * Content position taken when a break starts; getPosition returns it for the whole break so
     * the reported position does not move through ads.
     */
    private long adBreakPositionMs;
    /**
     * Wall-clock time of the last LOADED event during an active ad; handleAdStarted reports now
     * minus this as the load time.
     */
    private long adStartedAtMs;
    private boolean adBreakStarted;
    private boolean adActive;
    private AdsRenderingSettings adsRenderingSettings;
    private OkHttpClient httpClient;
    private String streamUrl;
    /**
     * Stream-time target of a seek that was redirected in front of an unwatched pod, replayed when
     * that break ends; -1 means none pending.
     */
    private long seekTargetMs = -1;
    /**
     * Content duration from DurationReadyEvent. While it is -1, setCuePoints marks only the last
     * cue point as POST; once set, any cue at or past it is POST.
     */
    private long nextAbsoluteDurationMs = -1;
    /**
     * True while a redirected seek waits for its break to end; seek returns at once until
     * handleAdBreakEnded or stop clears it.
     */
    private boolean seekHandling;
    /**
     * Set to the reload-on-error flag at init and at each load. onAdError reads it to decide
     * whether an error is fatal and whether to reload once, then clears it.
     */
    private boolean playbackStarted;
    /**
     * Both flags are volatile because OkHttp callback threads and the player thread both read and
     * write them.
     */
    private volatile boolean podServingLoaded;
    private volatile boolean podServingMetadataLoaded;
    /**
     * Bumper duration from the pod-serving response; when above zero it is put first in the
     * fetched metadata as an already watched break at time 0.
     */
    private int bumperdur;
    private String podServingMetadataUrl;
    private String adSourceName;
    /**
     * Content start position given to the host; getPosition reports it until ContentStartEvent
     * resets it to -1.
     */
    private long savedPositionMs;
    /**
     * Wall-clock time of the last playback state change, used by the live stall check in
     * onPlayerProgress; set to -1 when the stream manager loads.
     */
    private long lastPlaybackTimeMs;
    /**
     * Live pod maximum duration in seconds from the SDK pod info; 0 after a break ends, which
     * turns the stall check off.
     */
    private double maxDurationSeconds;
    /**
     * Set true after this class calls startContent and false after it stops playback, so content
     * start and stop calls are not repeated.
     */
    private boolean contentPaused;


    /**
     * The cast binds before the division, so the bits value is cut to int and then divided; for
     * example 2,500,000 bps gives 2500 kbps.
     */
    private void setBitrateKbps(long bitrateBps) {
        adsRenderingSettings.setBitrateKbps((int) bitrateBps / 1000);
    }

    /**
     * Turns a pod-serving stream position into the total ad time before it. Each pod's start is
     * shifted by the pods already counted, and a position inside a pod counts only the part
     * already played. Example: pods at 0 (10000 ms) and 60000 (30000 ms), stream position 80000:
     * the first pod adds 10000, the second starts at 70000 in the stream and adds 10000, so 20000
     * is returned and the content position is 60000.
     */
    private long getWatchedPodsOffset(long contentPositionMs) {
        long podsOffset = 0;
        for (AdBreak adPod : this.adPods) {
            long duration = adPod.getDuration();
            long startTimeMs = adPod.getStartTime() + podsOffset;
            if (contentPositionMs > startTimeMs + duration) {
                podsOffset += duration;
            } else if (contentPositionMs > startTimeMs){
                podsOffset += contentPositionMs - startTimeMs;
                break;
            } else {
                break; // goes to default return statement
            }
        }
        return podsOffset;
    }

    /**
     * Frees SDK objects in dependency order, removing this class's listeners before each object is
     * destroyed or released. Each reference is set to null, so a second call does nothing for
     * them.
     */
    private void releaseAdsResources() {
        if (streamManager != null) {
            if (adsListener != null) {
                streamManager.removeAdEventListener(adsListener);
            }
            streamManager.destroy();
            streamManager = null;
        }
        if (container != null) {
            container.unregisterAllFriendlyObstructions();
            container = null;
        }


        if (videoStreamPlayer != null) {
            // The loop runs over a copy because removeCallback on this player removes from
            // videoCallbacks, which would break an iterator over the live list.
            for (VideoStreamPlayer.VideoStreamPlayerCallback videoCallback : new ArrayList<>(videoCallbacks)) {
                videoStreamPlayer.removeCallback(videoCallback);
            }
            videoStreamPlayer = null;
        }


        if (adsLoader != null) {
            if (adsListener != null) {
                adsLoader.removeAdsLoadedListener(adsListener);
                adsLoader.removeAdErrorListener(adsListener);
            }
            adsLoader.release();
            adsLoader = null;
        }

        // Dropping the config session and the listener means a later initializeStream builds a new
        // listener.
        adConfig.setSession(null);
        adsListener = null;

    }

    /**
     * Replaces the whole pod list with a single pod made from the SDK pod info. Live gives a MID
     * pod at -1 with a growing index and the SDK's ad count. VOD gives a PRE pod at 0 with index 0
     * and count -1.
     */
    private AdBreak createAdPod(Ad ad) {
        this.adPods.clear();

        AdPodInfo podInfo = ad.getAdPodInfo();

        boolean live = adConfig.isLive();

        if (live) {
            maxDurationSeconds = podInfo.getMaxDuration();
        }
        AdBreakPosition adPosition = live ? AdBreakPosition.MID : AdBreakPosition.PRE;
        long time = live ? -1 : 0;
        // Both branches multiply seconds by 1000 before truncating.
        long maxDuration = toWholeSeconds(Double.valueOf((live ? maxDurationSeconds : ad.getAdPodInfo().getMaxDuration()) * 1000).longValue());
        // Example for the max duration above: 30.5 s becomes 30500 ms, and toWholeSeconds makes it
        // 30000.
        int podIndex = live ? adPodIndex++ : 0;
        int total = (live ? podInfo.getTotalAds() : -1);

        AdBreak adBreak = new AdBreak(adPosition, time, maxDuration, false, podIndex, total, false);
        this.adPods.add(adBreak);
        return adBreak;
    }

    /**
     * Rebuilds adPods from SDK or metadata cue points and keeps played flags already known for the
     * same index. A null or empty list leaves the current pods as they are. streamManager must be
     * non-null, because every pod start is mapped through it.
     */
    private void setCuePoints(List<CuePoint> cuePoints) {
        if (cuePoints == null || cuePoints.isEmpty()) {
            return;
        }
        List<AdBreak> newAvailableAdPods = new ArrayList<>();
        int index = 0;
        for (CuePoint cuePoint : cuePoints) {
            long time;
            long duration;
            AdBreakPosition adPosition = AdBreakPosition.MID;
            // Example with no content duration yet and cues at 0, 300000 and 900000: they become
            // PRE, MID and POST. Once the duration is 900000, the last cue is POST because it
            // starts at or past that time.
            if (cuePoint.getStartTimeMs() == 0) {
                adPosition = AdBreakPosition.PRE;
            } else if (nextAbsoluteDurationMs > -1 ? (cuePoint.getStartTimeMs() >= nextAbsoluteDurationMs) : ((index + 1) >= cuePoints.size())) {
                adPosition = AdBreakPosition.POST;
            }
            time = cuePoint.getStartTimeMs();
            duration = Double.valueOf(cuePoint.getEndTimeMs() - cuePoint.getStartTimeMs()).longValue();
            // Start and length are cut to whole seconds, the index is the list position and the ad
            // count is unknown (-1).
            newAvailableAdPods.add(new AdBreak(adPosition, toWholeSeconds(time), toWholeSeconds(duration), cuePoint.isPlayed(), index, -1, false));
            index++;
        }

        for (AdBreak adPod : newAvailableAdPods) {
            // Cue starts are in stream time; mapping them here keeps every start in adPods in
            // content time, while durations stay as stream lengths.
            adPod.setStartTime(streamManager.getContentTimeMsForStreamTimeMs(adPod.getStartTime()));
        }

        if (!adPods.isEmpty()) {
            // ensure that any ad pods in our list that already have been played are marked as such
            for (AdBreak unplayedAdPod : newAvailableAdPods) {
                for (AdBreak playedAdPod : adPods) {
                    // Matching uses the list index, so it depends on the cue points staying in the
                    // same order from one update to the next.
                    if (Objects.equals(unplayedAdPod.getIndex(), playedAdPod.getIndex())) {
                        unplayedAdPod.setPlayed(playedAdPod.isPlayed());
                        break;
                    }
                }
            }
        }

        adPods.clear();
        adPods.addAll(newAvailableAdPods);
    }

    /**
     * Needs instance to be set. Each call makes a new random session id and sets auto-play of ad
     * breaks and the custom-player restriction.
     */
    private static ImaSdkSettings createSdkSettings() {
        ImaSdkSettings sdkSettings = instance.createImaSdkSettings();
        sdkSettings.setPlayerType("AVIA_Player");
        sdkSettings.setPlayerVersion(AviaPlayer.sdkVersion());
        sdkSettings.setAutoPlayAdBreaks(true);
        sdkSettings.setSessionId(UUID.randomUUID().toString());
        sdkSettings.setMaxRedirects(3);
        sdkSettings.setRestrictToCustomPlayer(true);
        sdkSettings.setDebugMode(false);
        sdkSettings.setPpid("");
        return sdkSettings;
    }


    /**
     * Listener on host events, registered in loadUrl and removed in stop. It keeps progress for
     * the SDK and does the skip over watched pods.
     */
    private ContentListener<AviaEvent<?>> createPlayerListener() {
        return new ContentListener<AviaEvent<?>>() {
            @Override
            public void onEvent(AviaEvent<?> aviaEvent) {
                if (aviaEvent instanceof DurationReadyEvent) {
                    // Once the real duration is known, pods first marked POST only because they
                    // were last but start before the end become MID.
                    if (aviaEvent.getPlayerInfo() != null) {
                        nextAbsoluteDurationMs = aviaEvent.getPlayerInfo().getDuration();
                        for (AdBreak adPod : adPods) {
                            if (adPod.getPosition() == AdBreakPosition.POST && adPod.getStartTime() < nextAbsoluteDurationMs) {
                                adPod.setPosition(AdBreakPosition.MID);
                            }
                        }
                    }
                } else if (aviaEvent instanceof ContentStartEvent) {
                            // Content has started, so getPosition stops reporting the saved start
                            // and maps the live stream time instead.
                            savedPositionMs = -1;
                        } else if (aviaEvent instanceof ResourceProviderEndEvent) {
                            // Only the stream manager is destroyed here; the loader, container and
                            // video player stay until releaseAdsResources runs.
                            if (streamManager != null) {
                                if (adsListener != null) {
                                    streamManager.removeAdEventListener(adsListener);
                                }
                                streamManager.destroy();
                                streamManager = null;
                            }
                        } else if (aviaEvent instanceof InternalPlayerEndEvent || aviaEvent instanceof BasePlayerEndEvent) {
                            // Either end event stops the provider, which also schedules the
                            // release of SDK resources.
                            DaiAdsPlayer.this.stop();
                        } else if (aviaEvent instanceof BitrateSwitchAudioEvent) {
                            Long data = ((BitrateSwitchAudioEvent)aviaEvent).getData();
                            if (data != null) {
                            // Both audio and video switches set the one rendering bitrate, so the
                            // last switch of either kind wins.
                            setBitrateKbps(data);
                            }
                        } else if (aviaEvent instanceof BitrateSwitchVideoEvent) {
                            Long data = ((BitrateSwitchVideoEvent)aviaEvent).getData();
                            if (data != null) {
                            setBitrateKbps(data);
                        }
                        } else if (aviaEvent instanceof ProgressEvent) {
                            PlayerInfo playerInfo = aviaEvent.getPlayerInfo();
                            if (playerInfo == null) return;
                            long currentTimeMs = playerInfo.getCurrentTime();
                            long durationMs = playerInfo.getDuration();
                            // Invalid (-1) times are not stored, so the SDK keeps seeing the last
                            // valid progress.
                            if (currentTimeMs > -1 && durationMs > -1) {
                                progressUpdate = new VideoProgressUpdate(currentTimeMs, durationMs);
                            }

                            // seek past ad pods that have already been watched once playback reaches them
                            if (!adConfig.isLive() && streamManager != null) {
                                for (AdBreak adPod : adPods) {
                                    // Pods at or before time 0 are skipped here; loadUrl handles a
                                    // preroll by choosing the start position.
                                    if (adPod.getStartTime() <= 0) continue;
                                    long adPodStartTimeMs = contentToStreamTime(adPod.getStartTime());
                                    // A pod is checked if it was played or if seeking over it is
                                    // not allowed. An unplayed pod is then skipped only when
                                    // seeking is not allowed.
                                    boolean checkForWatchedAdbreaks = adPod.isPlayed() || !isSeekAllowed(adPod);
                                    if (checkForWatchedAdbreaks) {
                                        // Looks one second ahead. Example: pod at stream 70000,
                                        // length 30000, current time 69500: 70500 falls in [70000,
                                        // 100000], so with no padding set the host seeks to
                                        // 102000, capped at the duration.
                                        long nextProgressMs = currentTimeMs + 1000;
                                        boolean shouldSeek = nextProgressMs >= adPodStartTimeMs && nextProgressMs <= adPodStartTimeMs + adPod.getDuration();
                                        if (shouldSeek && !adPod.isPlayed()) {
                                            shouldSeek = !isSeekAllowed(adPod);
                                        }
                                        if (shouldSeek) {
                                            long positionToSeek = adPodStartTimeMs + adPod.getDuration() + (adConfig.getAdSkipPadding() > -1 ? adConfig.getAdSkipPadding() : 2000);
                                            if (positionToSeek > durationMs) {
                                                positionToSeek = durationMs;
                                            }
                                            Logger.info("Seeking over watched Ad Pod: " + adPod.getIndex() + " adPodStart: " + adPodStartTimeMs + " adPodEnd: " + (adPodStartTimeMs + adPod.getDuration()) + " positionToSeek: " + positionToSeek);
                                            // Clearing the pending target stops handleAdBreakEnded
                                            // from seeking back; the break ends the loop after one
                                            // seek per progress event.
                                            seekTargetMs = -1;
                                            playerHost.seekTo(positionToSeek);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (aviaEvent instanceof Id3DataEvent) {
                            // The frame is read again for each callback. TXXX list values are
                            // joined with no separator, and EMSG bytes are decoded with the
                            // platform default charset.
                            for (VideoStreamPlayer.VideoStreamPlayerCallback callback : videoCallbacks) {
                                AviaID3 frame = (AviaID3) aviaEvent.getData();
                                if (frame != null && frame.getType() == Id3FrameType.TXXX) {
                                    Object value = frame.getValue();
                                    if (value instanceof List) {
                                        List<?> valueList = (List<?>) value;
                                        StringBuilder sb = new StringBuilder();
                                        for (Object v : valueList) {
                                            sb.append(v);
                                        }
                                        callback.onUserTextReceived(sb.toString());
                                    }
                                } else if (frame != null && frame.getType() == Id3FrameType.EMSG) {
                                    String message = new String((byte[]) frame.getValue());
                                    callback.onUserTextReceived(message);
                                }
                            }
                        } else if (aviaEvent instanceof ManifestUpdateEvent) {

                            // Each manifest update while FAST pod serving is loaded tries the
                            // metadata fetch again; the fetch itself returns at once once it has
                            // succeeded or while it has no URL.
                            if (podServingLoaded && adsListener != null) {
                                adsListener.fetchFastPodServingMetadata();
                            }
                        }
            }

            @Override
            public List<String> getEventNames() {
                // Names the host uses to route events here. Several of them have no branch above
                // and are ignored.
                return ImmutableList.of("BasePlayerEndEvent", "BasePlayerStartEvent", "BitrateSwitchAudioEvent",
                        "BitrateSwitchVideoEvent", "ContentStartEvent", "DoneEvent", "DurationReadyEvent",
                        "ErrorCriticalEvent", "ErrorNonCriticalEvent", "Id3DataEvent", "InternalPlayerEndEvent",
                        "ManifestUpdateEvent", "ProgressEvent");
            }
        };
    }

    /**
     * The player the SDK drives. Only callbacks, progress, volume and loadUrl do work; pause,
     * resume, seek and the ad-period hooks are empty, since the host player is controlled
     * directly.
     */
    private VideoStreamPlayer createVideoStreamPlayer() {
        return new VideoStreamPlayer() {

            private VideoProgressUpdate lastProgress;

            @Override
            public void addCallback(VideoStreamPlayerCallback callback) {
                videoCallbacks.add(callback);
            }

            @Override
            public VideoProgressUpdate getContentProgress() {
                if (!adConfig.isLive())
                {
                    if (progressUpdate != null) {
                        return progressUpdate;
                    }
                   if (streamManager != null && adConfig.getResumePosition() > -1)
                   {
                       return new VideoProgressUpdate(contentToStreamTime(adConfig.getResumePosition()), 0);
                   }
                }
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }

            @Override
            public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
                Logger.info("DAI Load URL: " + url);
                if (podServingLoaded) {
                    return;
                }

                lastProgress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                if (streamRequest != null) {
                    streamRequest.setContentUrl(url);
                }

                // With no loader (not initialized, or already released) the URL is only saved on
                // the request and nothing is played.
                if (adsLoader == null) {
                    return;
                }
                // each loaded stream may be reloaded once on an ad error when reload-on-error is set
                playbackStarted = adConfig.isReloadOnError();
                adConfig.setUri(url);

                // The host media item is built from the config after the config URI has been set
                // to this URL.
                ContentPlayerConfig tempItem = AdMediaUtils.buildMediaItem(playerHost, adConfig);

                tempItem.setAutoPlay(false);

                savedPositionMs = -1;
                // stays true while no ad pod at the very start of the stream was found
                boolean seekToStartingPoint = true;
                // For VOD with a start position, the last pod starting at or before it is marked
                // played, so a resume does not replay the break it lands after. Example: pods at 0
                // and 600000 with start 900000 mark the 600000 pod; the start is then turned into
                // stream time.
                if (!adConfig.isLive() && !adPods.isEmpty()) {
                    if (tempItem.getStartPosition() > -1) {
                        savedPositionMs = tempItem.getStartPosition();
                        AdBreak currentAdPod = null;
                        for (AdBreak adPod : adPods) {
                            if (tempItem.getStartPosition() >= adPod.getStartTime()) {
                                currentAdPod = adPod;
                            }
                        }
                        if (currentAdPod != null) {
                            currentAdPod.setPlayed(true);
                        }
                        if (streamManager != null) {
                            tempItem.setStartPosition(contentToStreamTime(tempItem.getStartPosition()));
                        }
                    }
                    reportAdPods();
                }

                // Registered before start so the first host events after start reach the listener.
                playerEventCallback = createPlayerListener();
                playerHost.addEventListener(playerEventCallback);

                 // With no resume position, a preroll at 0 that is unplayed and protected is kept
                 // so it plays. Otherwise the start moves past it: a 15000 ms preroll with no
                 // padding set starts at 17000.
                 if (!adConfig.isLive() && adConfig.getResumePosition() == -1) {
                    for (AdBreak adPod : adPods) {
                        if (adPod.getStartTime() == 0) {
                            seekToStartingPoint = false;
                            if (!adPod.isPlayed() && isSeekAllowed(adPod)) {
                                continue;
                            }
                            // the preroll was already watched, start right after it
                            tempItem.setStartPosition(adPod.getStartTime() + adPod.getDuration() + (adConfig.getAdSkipPadding() > -1 ? adConfig.getAdSkipPadding() : 2000));
                            break;
                        }
                    }
                }

                // Saved as the URI given to every ad model built by createAd.
                adSourceName = tempItem.getUrl();
                playerHost.start(tempItem);
                // If content was not started yet, it starts when there is a start position, no
                // pods, or no preroll at 0, and the flag is set. Otherwise it is left for the ad
                // flow to start.
                if (!contentPaused) {
                    if (tempItem.getStartPosition() > -1 || adPods.isEmpty() || seekToStartingPoint) {
                        playerHost.startContent();
                        contentPaused = true;
                    }
                    if (contentPaused) {
                        playerHost.startContent();
                    }
                }

            }

            @Override
            public void onAdBreakEnded() {
            }

            @Override
            public void onAdBreakStarted() {
            }

            @Override
            public void onAdPeriodEnded() {
            }

            @Override
            public void onAdPeriodStarted() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void removeCallback(VideoStreamPlayerCallback callback) {
                videoCallbacks.remove(callback);
            }

            @Override
            public void resume() {
            }

            @Override
            public void seek(long timeMs) {
            }

            @Override
            public int getVolume() {
                // A muted host reports volume 0 whatever its volume setting.
                return playerHost.isMuted() ? 0 : playerHost.getVolume();
            }
        };
    }

    /**
     * Reads a public field named clickThroughUrl (any case) from the Ad object by reflection,
     * since getFields sees only public members. It returns null if there is no such field, if the
     * value is not a String, or if reading it throws.
     */
    private String getClickThroughUrl(Ad ad) {
        for (Field field : ad.getClass().getFields()) {
            if (field.getName().equalsIgnoreCase("clickThroughUrl")) {
                try {
                    field.setAccessible(true);
                    Object o = field.get(ad);
                    if (o instanceof String) {
                        return (String)o;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Non-pod-serving streams ask the SDK and need a non-null streamManager. Pod serving subtracts
     * the ad time before the position, so a position inside a pod maps to that pod's content
     * start.
     */
    private long streamToContentTime(long streamPositionMs) {

        if (!adConfig.isPodServing()) {
            return streamManager.getContentTimeMsForStreamTimeMs(streamPositionMs);
        } else {
            long mappedCurrentTimeMs = streamPositionMs;
                mappedCurrentTimeMs -= getWatchedPodsOffset(mappedCurrentTimeMs);
            return mappedCurrentTimeMs;
        }
    }

    /**
     * Cuts toward zero to a multiple of 1000: 30999 gives 30000 and -1500 gives -1000.
     */
    private long toWholeSeconds(long val) {
        return (val / 1000) * 1000;
    }

    /**
     * Non-pod-serving asks the SDK. Pod serving adds the length of every pod that starts before
     * the content time; a pod starting exactly at it is not counted, except a pod at 0 when the
     * time is 0. Example with pods 0 (10000) and 60000 (30000): content 60000 maps to 70000, the
     * start of the second pod, and content 0 maps to 10000, just after the preroll.
     */
    private long contentToStreamTime(long contentTimeMs) {
            if (!adConfig.isPodServing()) {
                return streamManager.getStreamTimeMsForContentTimeMs(contentTimeMs);
            } else {
                if (!adPods.isEmpty()) {
                    long totalPodsLength = 0;
                long mappedStartTime = 0;

                        // add the length of every pod that lies before the content position
                        for (AdBreak pod : adPods) {
                            long startTime = pod.getStartTime();
                            if ((contentTimeMs != 0 || startTime != 0) && contentTimeMs <= startTime) {
                                break;
                            } else {
                                totalPodsLength += pod.getDuration();
                            }
                        }
                        mappedStartTime = contentTimeMs + totalPodsLength;
                        return mappedStartTime;

                } else {
                    return contentTimeMs;
                }
            }
    }

    /**
     * Runs on the player thread between beginOperation and endOperation; any exception becomes a
     * fatal resource-provider error. If no request type fits the config, streamRequest stays null
     * and nothing is loaded.
     */
    private void initializeStream() {

        try {
            this.playerHost.beginOperation();

            if (adConfig.getResumePosition() > -1) {
                this.playerHost.setInitialPosition(adConfig.getResumePosition());
            }

            if (instance == null) {
                instance = ImaSdkFactory.getInstance();
            }

            sdkSettings = createSdkSettings();

            String l = adConfig.getLanguage();
            if (l != null && !l.isEmpty()) {
                sdkSettings.setLanguage(l);
            }
            applyFeatureFlags();

            ViewGroup viewGroup = adConfig.getAdContainer();

            videoStreamPlayer = createVideoStreamPlayer();
            // The container is made once and reused if one exists; with no ad view group, no
            // container is made and obstructions are skipped.
            if (container == null && viewGroup != null)
            {
                container = ImaSdkFactory.createStreamDisplayContainer(viewGroup, videoStreamPlayer);
            }

                adsRenderingSettings = instance.createAdsRenderingSettings();
                // -1 until a host bitrate switch event sets a value through setBitrateKbps.
                adsRenderingSettings.setBitrateKbps(-1);
                adsRenderingSettings.setEnablePreloading(true);
                adsRenderingSettings.setDisableUi(false);
                adsRenderingSettings.setLoadVideoTimeout(SEEK_TIMEOUT);
                adsRenderingSettings.setFocusSkipButtonWhenAvailable(adConfig.isFocusSkipButtonWhenAvailable());

                Set<UiElement> uiElements = new HashSet<>();
                if (adConfig.isAdUiEnabled())
                {
                    uiElements.add(UiElement.AD_ATTRIBUTION);
                    uiElements.add(UiElement.COUNTDOWN);
                }
                adsRenderingSettings.setUiElements(uiElements);

                adsRenderingSettings.setEnableCustomTabs(false);

            if (container != null) {
                List<View> views = adConfig.getFriendlyObstructions();
                // The host records whether OMID obstructions are registered; null views in the
                // list are skipped.
                playerHost.getPlayerInfo().setOmidCalls(!views.isEmpty());
                for (View obstructionView : views) {
                    if (obstructionView != null)
                        container.registerFriendlyObstruction(instance.createFriendlyObstruction(obstructionView, FriendlyObstructionPurpose.VIDEO_CONTROLS, null));
                }
            }
            Map<String, String> tagParameters = new HashMap<>();
            // Pod serving sends its parameters in the initPodServing POST body, not on the stream
            // request.
            if (!adConfig.isPodServing()){
                tagParameters.putAll(adConfig.getAdTagParameters());
                // Host-built IMA parameters are put after the configured ones, so they win on the
                // same key.
                tagParameters.putAll(AdMediaUtils.buildImaParams(playerHost, tagParameters));
                Logger.info("DAI Ad Parameters:" + tagParameters);
            }
            // A live stream needs a video id; if it has none, the live flag falls through to the
            // pod-serving or VOD checks.
            if (adConfig.isLive() && adConfig.getVideoId() != null) {
                adPodIndex = 0;
                streamRequest = instance.createLiveStreamRequest(adConfig.getVideoId(), adConfig.getApiKey() != null ? adConfig.getApiKey() : "");
            } else if (adConfig.isPodServing()) {
                String assetKey = adConfig.getNetworkCode() != null ? adConfig.getNetworkCode() : "";
                // The network code is the first argument, with an empty second string; a null
                // network code is replaced by an empty string.
                streamRequest = instance.createPodStreamRequest(assetKey, "", adConfig.getApiKey());
            } else if ( adConfig.getVideoId() != null && adConfig.getContentSourceId() != null) {
                streamRequest = instance.createVodStreamRequest(adConfig.getContentSourceId(), adConfig.getVideoId(), adConfig.getApiKey());
            }
            if (streamRequest != null) {

                streamRequest.setEnableNonce(adConfig.isNonceEnabled());
                // The default is HLS. An explicit format wins; with no format, any DRM type other
                // than NONE picks DASH.
                StreamRequest.StreamFormat streamFormat = StreamRequest.StreamFormat.HLS;
                if (adConfig.getStreamFormat() != null) {
                    switch (adConfig.getStreamFormat()) {
                        case HLS :
                            streamFormat = StreamRequest.StreamFormat.HLS;
                            break;
                        case DASH :
                            streamFormat = StreamRequest.StreamFormat.DASH;
                            break;
                    }
                } else if (adConfig.getDrmType() != DrmType.NONE) {
                    streamFormat = StreamRequest.StreamFormat.DASH;
                }
                streamRequest.setFormat(streamFormat);
                if (!adConfig.isPodServing()) {
                    // Values are replaced under keys that already exist, so the map's key set does
                    // not change while it is iterated.
                    for (String key : tagParameters.keySet()) {
                        String tagParameter = tagParameters.get(key);
                        if (tagParameter != null) {
                            tagParameters.put(key, AdMediaUtils.replaceMacros(playerHost, tagParameter, DEFAULT_AD_BREAK_PODS));
                        }
                    }
                    streamRequest.setAdTagParameters(tagParameters);
                }
                if (adConfig.getStreamActivityMonitorId() != null) {
                    streamRequest.setStreamActivityMonitorId(adConfig.getStreamActivityMonitorId());
                }
                if (adConfig.getAuthToken() != null) {
                    streamRequest.setAuthToken(adConfig.getAuthToken());
                }
                // Listeners are added before the request so its loaded or error result reaches
                // this class.
                adsLoader = instance.createAdsLoader(context, sdkSettings, container);
                adsListener = new DaiEventListener();
                adsLoader.addAdErrorListener(adsListener);
                adsLoader.addAdsLoadedListener(adsListener);

                requestStream();
            }
        }
        catch (Exception e) {
                this.playerHost.reportError(true, new AviaError.ResourceProviderError("DAI Initialization Exception", new ThrowableWrapper(e)));
        }
        finally {
            this.playerHost.endOperation();
        }
    }
    /**
     * Success callback of the reachability check.
     */
    private void onPreloadDone(Void result) {
        startInit();
    }

    /**
     * A null error from the reachability check becomes a domain-unreachable error with an empty
     * message; both cases are fatal.
     */
    private static void reportLoadError(AviaPlayer player, AviaError error) {
        player.reportError(true, error == null ? new AviaError.DomainUnreachableError("", null) : error);
    }

    /**
     * Errors during release are only logged, never reported to the host.
     */
    private void releaseStream() {

        try {
            this.playerHost.beginOperation();
            releaseAdsResources();
        }
        catch (Exception e) {

            Logger.error(e);
        }
        finally {
            this.playerHost.endOperation();
        }
    }

    /**
     * Sets the error-reload flag and runs initializeStream on the player thread with no delay.
     */
    private void startInit() {
        playbackStarted = adConfig.isReloadOnError();
        Runnable initRunner = this::initializeStream;
        playerHost.runOnPlayerThread(initRunner, 0);
    }

    private void requestStream() {
        adsLoader.requestStream(streamRequest);
    }

    private void reportAdPods() {
        playerHost.onAdBreaksReady(adPods);
    }

    private boolean isSeekAllowed(AdBreak adPod) {
        // the configured seek mode is only read; every unwatched pod is protected
        adConfig.getAdBreakSeekMode();
        boolean adbreakUnsafe = true;
        return adbreakUnsafe;
    }

    /**
     * Only for VOD during an active ad. The host seeks forward by the ad's remaining time: a 30000
     * ms ad with 12000 elapsed at position 512000 seeks to 530000, and the end is reported at
     * once.
     */
    public boolean skipAd() {

        String cause = "cannot skip ad when not in an ad or the ad is null";

        if (adConfig.isLive()) {
            cause = "skip ad is not supported for live streams";
        } else if (adBreakStarted && adActive && currentAd != null) {
            playerHost.onAdSkipped(currentAd);
            PlayerInfo playerInfo = playerHost.getPlayerInfo();
            playerHost.seekTo(currentAd.getDuration() - playerInfo.getAdElapsedTime() + playerInfo.getCurrentTime());
            playerHost.onAdEnd(currentAd);
            currentAd = null;
            adActive = false;
            return true;
        }

        Logger.warn(cause);
        return false;
    }

    public String getAdTag() {
        return "-AD-";
    }

    public void applyFeatureFlags() {
        if (sdkSettings != null) {
            Map<String, String> features = adConfig.getFeatureFlags();
            if (adConfig.isPodServing()) {
                features = new HashMap<>(features);
                features.putAll(FEATURE_FLAG_OVERRIDES);
            }

            // The served IMA SDK takes no feature flags.
        }
    }

    @Override
    public void onPlaybackStateChanged(boolean set) {
        if (set)
        {
            playerHost.notifyPaused();
        }
        playerHost.pause();
        lastPlaybackTimeMs = Clock.now();
    }

    @Override
    public void onPlayerProgress(boolean isActive) {
        if (isActive) {
            playerHost.notifyResumed();
        }
        playerHost.startContent();

        if (adConfig.isLive() && adBreakStarted && adsListener != null && maxDurationSeconds > 0) {
            if (Clock.now() - lastPlaybackTimeMs > Double.valueOf(maxDurationSeconds).longValue() * 1000) {
                // stalled longer than the pod may last: finish the current ad and ad break
                if (adActive) {
                    adsListener.endAd(null);
                }
                adsListener.handleAdBreakEnded(null);
            }
        }
    }

    @Override
    public AdBreak getAdBreak() {
        return currentAdPod;
    }

    @Override
    public List<AdBreak> getAdBreaks() {
        // Returns the live internal list, so callers see later replacements by setCuePoints.
        return adPods;
    }

    @Override
    public void seek(long position, boolean shouldInterceptSeek) {
        if (seekHandling) {
            return;
        }

        if (streamManager == null) {
            return;
        }

        if (position < 0) {
            position = 0;
        }

        seekTargetMs = contentToStreamTime(position);

        boolean shouldSeek = false;

        boolean positionAtStart = false;

        // a seek into an unwatched ad pod is redirected to just before that pod
        if (!adPods.isEmpty()) {
            // Pod serving takes the last pod starting at or before the position. Example: position
            // 700000, unwatched pod at 600000, no offset set: the seek goes to 590000.
            if (adConfig.isPodServing()) {
                AdBreak newAdBreak = null;

                for (AdBreak adPod : adPods) {
                    if (position < adPod.getStartTime()) {
                        break;
                    }
                    newAdBreak = adPod;
                }

                if (newAdBreak != null && !newAdBreak.isPlayed()) {

                    if (isSeekAllowed(newAdBreak)) {
                        position = newAdBreak.getStartTime() - (adConfig.getPreAdSeekOffset() > -1 ? adConfig.getPreAdSeekOffset() : SKIP_DELAY);
                        if (newAdBreak.getStartTime() == 0 && adConfig.getResumePosition() > -1) {
                            positionAtStart = true;
                        }
                        shouldSeek = true;
                    }
                }
            } else {
                // Other streams ask the SDK for the cue point before the target and find the pod
                // containing its mapped start; a negative redirect becomes 0, marked as the start
                // when resuming.
                CuePoint cuePoint = streamManager.getPreviousCuePointForStreamTimeMs(seekTargetMs);
                if (cuePoint != null) {
                    long ctStart = streamManager.getContentTimeMsForStreamTimeMs(cuePoint.getStartTimeMs());

                    for (AdBreak adPod : adPods) {
                        if (ctStart >= adPod.getStartTime() && ctStart <= adPod.getStartTime() + adPod.getDuration()) {
                            if (!adPod.isPlayed())
                            {
                                if (isSeekAllowed(adPod))
                                {
                                    shouldSeek = true;
                                    position = adPod.getStartTime() - (adConfig.getPreAdSeekOffset() > -1 ? adConfig.getPreAdSeekOffset() : SKIP_DELAY);
                                    if (position < 0) {
                                        if (adConfig.getResumePosition() > -1) {
                                            positionAtStart = true;
                                        }
                                    position = 0;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        if (shouldSeek) {
            seekHandling = true;
        } else {
            seekTargetMs = -1;
        }

        // With interception, the host first seeks to the content position as it stands after any
        // redirect.
        if (shouldInterceptSeek) {
            playerHost.seekTo(position);
        }

        // LIVE seeks to -1, DVR uses the content position, and VOD uses stream time, or 0 when the
        // redirect landed on a preroll during a resume.
        switch (adConfig.getStreamType()) {
            case LIVE -> playerHost.seekTo(-1);
            case DVR -> playerHost.seekTo(position);
            case VOD -> {
                if (positionAtStart) {
                    playerHost.seekTo(0);
                } else {
                playerHost.seekTo(contentToStreamTime(position));
                }
            }
        }
    }

    @Override
    public long getStreamPosition() {
        if (playerHost == null || adConfig == null)
        {
            return -1;
        }

        if (adConfig.isLive() && adConfig.getStreamType() == StreamType.DVR) {
            return playerHost.getPlayerInfo().getDuration();
        } else if (!adConfig.isLive()) {
            long duration = playerHost.getPlayerInfo().getDuration();
            if (duration > -1) {
                long adsDur = 0;
                for (AdBreak adBreak : adPods) {
                        adsDur += adBreak.getDuration();
                }
                return duration - adsDur;
            }
        }
        return -1;
    }

    @Override
    public AviaAd getAd() {
        return currentAd;
    }

    @Override
    public long getAdPosition() {
        if (playerHost == null || (!adBreakStarted && !adActive) || currentAd == null) {
            return -1;
        } else if (adConfig.isLive()) {
            return adPlayedMs;
        } else {
            long position = playerHost.getPlayerInfo().getCurrentTime() - adStartTimeMs;
            return position > currentAd.getDuration() ? currentAd.getDuration() : position;
        }
    }

    @Override
    public String getName() {
        return "DAI";
    }

    @Override
    public void initialize(AviaPlayer playerViewHost, Context context, AviaBaseResourceConfiguration adConfiguration) {
        this.playerHost = playerViewHost;
        this.context = context;
        this.adConfig = (DAIResourceConfiguration) adConfiguration;
        playerViewHost.setResourceConfiguration(adConfiguration);
        playerHost.beginOperation();
        this.adConfig.setHostView(playerHost.getHostView());
        this.httpClient = HttpClients.INSTANCE.getClient().newBuilder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .build();
        List urls = this.playerHost.getReachabilityConfig().getUrls();
        if (urls.isEmpty()) {
            this.startInit();
        } else {
            DomainReachabilityChecker checker = new DomainReachabilityChecker(
                    urls,
                    this.playerHost.getReachabilityConfig().getTimeout(),
                    this.httpClient,
                    Executors.newSingleThreadExecutor()
            );
            // The checker runs on its own single-thread executor and calls onPreloadDone or
            // reportLoadError.
            checker.check2(this::onPreloadDone, error -> reportLoadError(playerViewHost, error));
        }
    }

    @Override
    public void release() {
        // Ends the operation begun in initialize.
        playerHost.endOperation();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public long getPosition() {
        if (playerHost == null) {
            return lastPositionMs;
        }

        long positionMs;
        PlayerInfo playerInfo = playerHost.getPlayerInfo();
        if (adConfig.isLive()) {
            positionMs = playerInfo.getCurrentTime();
        } else {
            long videoPositionMs = playerInfo.getCurrentTime();
            if (adBreakStarted || adActive) {
                positionMs = (streamManager != null && currentAdPod != null) ? adBreakPositionMs : 0;
            } else {
                if (streamManager != null) {
                    positionMs = savedPositionMs > -1 ? savedPositionMs : streamToContentTime(videoPositionMs);
                } else {
                    positionMs = lastPositionMs;
                }
            }
        }
        if (positionMs < 0) {
            positionMs = 0;
        }
        lastPositionMs = positionMs;
        return positionMs;
    }

    @Override
    public AviaBaseResourceConfiguration getResourceConfiguration() {
        return adConfig;
    }

    @Override
    public void stop() {
        // The release runs later on the player thread; the steps below act on the host right away.
        playerHost.runOnPlayerThread(this::releaseStream, 0);

        if (this.playerHost.getPendingTask() != null) {
            this.playerHost.getPendingTask().cancel();
        }
        this.playerHost.stopPlayback();
        // An open break is reported ended and the seek lock cleared; with no break, started
        // content is stopped a second time and the flag cleared.
        if (adBreakStarted) {
            if (currentAdPod != null) {
                playerHost.onAdBreakEnd(currentAdPod);
                seekHandling = false;
                applyFeatureFlags();
            }
        } else if (contentPaused) {
            playerHost.stopPlayback();
            contentPaused = false;
        }
        if (playerEventCallback != null) {
            playerHost.removeEventListener(playerEventCallback);
        }
        playerHost.onAdProviderStopped();
        playerHost.clearAds();
    }

    /**
     * One object serves as loader listener, stream-manager event listener and error listener, and
     * also holds the pod-serving HTTP flow.
     */
    private class DaiEventListener implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {

        /**
         * FAST variant: sets podServingLoaded only after a successful load, which makes later
         * loadUrl calls return early and lets manifest updates retry the metadata fetch. Failures
         * are fatal.
         */
        private void handleLoadPodServing() {
            try {
                playerHost.beginOperation();
                videoStreamPlayer.loadUrl(streamUrl, Collections.emptyList());
                podServingLoaded = true;
            }
            catch (Exception t) {
                Logger.error("Loading FAST PodServing Stream Failed", t);
                playerHost.reportError(true, new AviaError.ResourceProviderError("Loading FAST PodServing Stream Failed",  new ThrowableWrapper(t)));
            }
            finally {
                playerHost.endOperation();
            }
        }

        /**
         * Plain pod-serving load; it does not set podServingLoaded.
         */
        private void loadPodServingStream() {
            try {
                playerHost.beginOperation();
                videoStreamPlayer.loadUrl(streamUrl, Collections.emptyList());
            }
            catch (Exception t) {
                Logger.error("Loading PodServing Stream Failed", t);
                playerHost.reportError(true, new AviaError.ResourceProviderError("Loading PodServing Stream Failed", new ThrowableWrapper(t)));
            }
            finally {
                playerHost.endOperation();
            }
        }

        /**
         * Asynchronous GET of the break metadata. It does nothing once loaded or while the URL is
         * unset. Every failure here is reported as non-fatal.
         */
        private void fetchFastPodServingMetadata() {
            if (!podServingMetadataLoaded && podServingMetadataUrl != null) {
                try {
                    Logger.info("loading FAST Pod Serving Metadata");
                    Request request = new Request.Builder()
                            .url(podServingMetadataUrl)
                            .build();
                    FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.error("PodServing Metadata Failure", e);
                            playerHost.reportError(false, new AviaError.ResourceProviderError("PodServing Metadata Failure", new ThrowableWrapper(e)));
                        }
                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                if (!response.isSuccessful() || response.body() == null) {
                                    throw new RuntimeException("Unexpected code " + response);
                                }
                                String responseString = response.body().string();
                                Logger.info("PodServing Metadata response: " + responseString);
                                JSONArray metadataJson = new JSONArray(responseString);
                                // The bumper entry uses the same keys that applyAdBreaks reads.
                                if (bumperdur > 0) {
                                    // the bumper is prepended as an already watched break at the start
                                    JSONArray newMetadata = new JSONArray();
                                    JSONObject metadataEntry = new JSONObject(MapUtils.mapOf("startTime", 0, "duration", bumperdur, "watched", true));
                                    newMetadata.put(metadataEntry);
                                    for (int i = 0; i < metadataJson.length(); i++) {
                                        newMetadata.put(metadataJson.get(i));
                                    }
                                    metadataJson = newMetadata;
                                }
                                final JSONArray adBreaks = metadataJson;
                                // applyAdBreaks changes adPods and uses streamManager, so it runs
                                // on the player thread and not on the OkHttp callback thread.
                                playerHost.runOnPlayerThread(() -> {
                                    try {
                                        applyAdBreaks(adBreaks);
                                        podServingMetadataLoaded = true;
                                        videoStreamPlayer.loadUrl(streamUrl, Collections.emptyList());
                                    } catch (Exception e) {
                                        Logger.error("PodServing Metadata Error", e);
                                        playerHost.reportError(false, new AviaError.ResourceProviderError("PodServing Metadata Error", new ThrowableWrapper(e)));
                                    }
                                }, 0);
                            } catch (Exception e) {
                                Logger.error("PodServing Metadata Error", e);
                                playerHost.reportError(false, new AviaError.ResourceProviderError("PodServing Metadata Error", new ThrowableWrapper(e)));
                            } finally {
                                // The response is closed on success and on failure alike.
                                Util.closeQuietly(response);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.error("PodServing Metadata Exception", e);
                    playerHost.reportError(false, new AviaError.ResourceProviderError("PodServing Metadata Exception", new ThrowableWrapper(e)));
                }
            }
        }

        /**
         * Posts the stream's parameters as JSON to the configured pod-serving URL template and
         * passes the reply to handlePodServingResponse. It needs streamManager and streamRequest
         * to be set, as they are when onAdsManagerLoaded calls it. Every failure is fatal.
         */
        private void initPodServing() {
            try {
                Map<String, String> params = new HashMap<>(adConfig.getAdTagParameters());
                params.putAll(AdMediaUtils.buildImaParams(playerHost, params));
                String cmsId = adConfig.getContentSourceId();
                // cmsid and vid from the config are added only when the parameters do not already
                // hold those keys.
                if (!params.containsKey("cmsid") && cmsId != null) {
                    params.put("cmsid", cmsId);
                }
                String videoId = adConfig.getVideoId();
                if (!params.containsKey("vid") && videoId != null) {
                    params.put("vid", videoId);
                }
                String paramsJsonString = new JSONObject(params).toString();
                String initUrl = adConfig.getPodServingUrl();

                if (videoId != null && initUrl != null) {

                    // Resetting both flags lets a new stream load and fetch its metadata again.
                    podServingLoaded = false;
                    podServingMetadataUrl = null;
                    // Placeholders are filled with the lower-case format name (HLS gives "hls"),
                    // the SDK stream id and the video id.
                    initUrl = initUrl
                            .replace("{FORMAT}", streamRequest.getFormat().name().toLowerCase(Locale.ROOT))
                            .replace("{DAI_STREAM_ID}", streamManager.getStreamId())
                            .replace("{VIDEO_ID}", videoId);

                    // When resuming, the first "/fastbreak/" becomes "/fastbreak/dso/" unless
                    // "/dso/" is already present.
                    if (adConfig.getResumePosition() > -1 && !initUrl.contains("/dso/") && initUrl.contains("/fastbreak/")) {
                        initUrl = initUrl.replaceFirst("/fastbreak/", "/fastbreak/dso/");
                        Logger.info("Resuming @ " + adConfig.getResumePosition() + "ms: modified PodServing url to " + initUrl);
                    }

                    Request request = new Request.Builder()
                            .url(initUrl)
                            .post(RequestBody.create(paramsJsonString, MediaType.get("application/json")))
                            .build();

                    FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.error("PodServing Initialization Failure", e);
                            playerHost.reportError(true, new AviaError.ResourceProviderError("PodServing Initialization Failure", new ThrowableWrapper(e)));
                        }

                        @Override
                        public void onResponse(Call call, Response response) {

                            try {

                                if (!response.isSuccessful() || response.body() == null) {
                                    throw new RuntimeException("Unexpected code " + response);
                                }
                                String responseString = response.body().string();
                                Logger.info("PodServing response: " + responseString);
                                JSONObject json = new JSONObject(responseString);
                                handlePodServingResponse(json);
                            } catch (Exception e) {
                                Logger.error("PodServing Init Error", e);
                                playerHost.reportError(true, new AviaError.ResourceProviderError("PodServing Init Error", new ThrowableWrapper(e)));
                            } finally {
                                Util.closeQuietly(response);
                            }
                        }
                    });
                } else {
                    // A missing video id or URL template gives a fatal error with no cause.
                    playerHost.reportError(true, new AviaError.ResourceProviderError("PodServing Init Error", null));
                }
            } catch (Exception e) {
                Logger.error("PodServing Initialization Exception", e);
                playerHost.reportError(true, new AviaError.ResourceProviderError("PodServing Initialization Exception", new ThrowableWrapper(e)));
            }
        }

        /**
         * Only in host debug mode, and never for the frequent AD_PROGRESS events; the pod fields
         * come from the SDK pod info.
         */
        private void logAdEvent(AdEvent.AdEventType type, Ad ad) throws JSONException {
            if (playerHost.isDebugMode() && !type.equals(AdEvent.AdEventType.AD_PROGRESS)) {
                JSONObject objectMessage =new JSONObject();
                objectMessage.put("message","onAdEvent: " + type);
                objectMessage.put("CurrentPosition",playerHost.getPlayerInfo().getCurrentTime());
                if (ad != null)
                {
                    AdPodInfo podInfo = ad.getAdPodInfo();
                    JSONObject adInfo = new JSONObject();
                    int adPodIndex = podInfo.getPodIndex();
                    long adPosition = podInfo.getAdPosition();
                    double podTimeOffsetSeconds = podInfo.getTimeOffset();
                    double podMaxDurationSeconds = podInfo.getMaxDuration();
                    double adDurationSeconds = ad.getDuration();
                    adInfo.put("timeOffset",podTimeOffsetSeconds);
                    adInfo.put("podIndex",adPodIndex);
                    adInfo.put("adPosition",adPosition);
                    adInfo.put("adDuration",adDurationSeconds);
                    adInfo.put("maxDuration",podMaxDurationSeconds);
                    objectMessage.put("adInfo",adInfo);
                }
                Logger.info(objectMessage.toString());
            }
        }

        /**
         * The reply's url path is joined to the protocol and host of the configured URL; getHost
         * leaves out any port. If the path ends in neither .m3u8 nor .mpd, a format query with the
         * extension for the request format is added.
         */
        private void handlePodServingResponse(JSONObject json) throws Exception {
            URL podServingUrl = new URL(adConfig.getPodServingUrl());
            String urlString = json.getString("url");
            HttpUrl url = HttpUrl.parse(podServingUrl.getProtocol() + "://" + podServingUrl.getHost() + urlString);
            if (url == null) {
                throw new RuntimeException("Unable to parse stream url from " + podServingUrl + " and " + urlString);
            }
            String manifestExt = ".m3u8";
            if (!urlString.endsWith(manifestExt) && !urlString.endsWith(".mpd")) {
                switch (streamRequest.getFormat()) {
                    case HLS:
                        manifestExt = ".m3u8";
                        break;
                    case DASH:
                        manifestExt = ".mpd";
                        break;
                }
                url = url.newBuilder()
                .addQueryParameter("format", manifestExt)
                .build();
            }

            streamUrl = url.toString();

            // Breaks in the reply are applied before the stream loads.
            if (json.has("breaks")) {
                applyAdBreaks(json.getJSONArray("breaks"));
            }

            // A delay or bumperdur key selects the FAST flow; missing values default to 4 and 6
            // seconds. The metadata fetch is scheduled after the smaller one: delay 3 and
            // bumperdur 6 give 3000 ms.
            if (json.has("delay") || json.has("bumperdur")) {
                int delay = json.optInt("delay", 4);
                int bumperdur = json.optInt("bumperdur", 6);

                long loadAfterMs = Math.min(delay, bumperdur) * 1000L;
                podServingMetadataLoaded = false;
                DaiAdsPlayer.this.bumperdur = bumperdur;
                try {
                    String metadataUrlStr = json.optString("metadataurl");
                    // A null parse result fails at toString and is rethrown, so onResponse reports
                    // a fatal init error.
                    HttpUrl metadataUrl = HttpUrl.parse(podServingUrl.getProtocol() + "://" + podServingUrl.getHost() + metadataUrlStr);
                    podServingMetadataUrl = metadataUrl.toString();
                } catch (Exception e) {
                    throw new RuntimeException("Failed to parse metadata url from response");
                }
                // The stream loads on the player thread now, and the metadata fetch runs later on
                // the host handler.
                playerHost.runOnPlayerThread(this::handleLoadPodServing, 0);
                playerHost.getHandler(false).postDelayed(this::fetchFastPodServingMetadata, loadAfterMs);
            } else {
                playerHost.runOnPlayerThread(this::loadPodServingStream, 0);
            }
        }

        /**
         * Acts only while an ad model exists. A given Ad rebuilds the model from its final data
         * before the end is reported; a null Ad (live stall) reports the existing model.
         */
        private void endAd(Ad ad) {
            if (currentAd != null) {
                adActive = false;
                adStartTimeMs = -1;
                if (ad != null) {
                    currentAd = createAd(ad);
                }
                playerHost.onAdEnd(currentAd);
                currentAd = null;
            }
        }

        /**
         * Builds the ad model and, on the first ad of a break, resolves the pod (live creates it,
         * VOD looks it up) and reports the pod start. The pod may be null when no VOD pod matches,
         * in which case no pod start is reported and the ad is reported as a mid-roll.
         */
        private AviaAd createAd(Ad ad) {

            AdBreak adPod;
            if (currentAdPod != null) {
                adPod = currentAdPod;
            } else {
                if (adConfig.isLive()) {
                    adPod = createAdPod(ad);
                } else {
                    adPod = findAdPod(ad);
                }
                currentAdPod = adPod;
                Logger.info("createAd currentAdPod: " + currentAdPod);
                if (currentAdPod != null) {
                    playerHost.onAdBreakStart(currentAdPod);
                }
            }
            
            AviaAd currentAd = new AviaAd(adPod != null ? adPod.getPosition() : AdBreakPosition.MID);
            currentAd.setAdWrapperCreativeIds(Arrays.asList(ad.getAdWrapperCreativeIds()));
            currentAd.setAdWrapperIds(Arrays.asList(ad.getAdWrapperIds()));
            currentAd.setAdWrapperSystems(Arrays.asList(ad.getAdWrapperSystems()));
            currentAd.setTitle(ad.getTitle());
            currentAd.setSurveyUri(ad.getSurveyUrl());
            currentAd.setTrafficParameters(ad.getTraffickingParameters());
            currentAd.setLinear(ad.isLinear());
            // A width or height of 0 is replaced by the VAST media size.
            currentAd.setWidth(ad.getWidth() == 0 ? ad.getVastMediaWidth() : ad.getWidth());
            currentAd.setHeight(ad.getHeight()  == 0 ? ad.getVastMediaHeight() : ad.getHeight());
            currentAd.setUiDisabled(ad.isUiDisabled());

            currentAd.setDescription(ad.getDescription());
            currentAd.setDealId(ad.getDealId());
            currentAd.setCreativeId(ad.getCreativeId());
            currentAd.setCreativeAdId(ad.getCreativeAdId());
            currentAd.setClickThroughUri(getClickThroughUrl(ad));
            currentAd.setBitrate(ad.getVastMediaBitrate());
            currentAd.setAdSystem(ad.getAdSystem());
            currentAd.setAdId(ad.getAdId());
            currentAd.setAdvertiserName(ad.getAdvertiserName());
            currentAd.setAdPod(adPod);
            // Seconds are cut before multiplying: 15.7 s gives 15, then 15000 ms.
            currentAd.setDuration(toWholeSeconds(Double.valueOf(ad.getDuration()).longValue() * 1000));
            currentAd.setCount(ad.getAdPodInfo().getTotalAds());
            currentAd.setIndex(ad.getAdPodInfo().getAdPosition());
            currentAd.setUri(adSourceName);
            for (com.google.ads.interactivemedia.v3.api.CompanionAd companionAd : ad.getCompanionAds()) {
                CompanionAd companion = new CompanionAd(companionAd.getHeight(), companionAd.getWidth(), companionAd.getApiFramework(), companionAd.getResourceValue());
                currentAd.getCompanionAds().add(companion);
                Logger.info("Companion Ad: " + companion);
            }
            currentAd.setSkippable(ad.isSkippable());
            // A non-skippable ad gets skip offset -1.
            currentAd.setSkipOffset(currentAd.isSkippable() ?  toWholeSeconds(Double.valueOf(ad.getSkipTimeOffset()).longValue() *1000) : -1);
            Logger.info("createAd aviaAd: " + currentAd);
            return currentAd;
        }

        /**
         * Each entry needs startTime and duration, and watched defaults to false. An empty array
         * changes nothing, because setCuePoints is skipped.
         */
        private void applyAdBreaks(JSONArray adbreaks) throws JSONException {
            List<CuePoint> pods = new ArrayList<>(adbreaks.length());
            for (int i = 0; i < adbreaks.length(); i++) {
                JSONObject pod = adbreaks.getJSONObject(i);
                long startTime = pod.getLong("startTime");
                double dur = pod.getDouble("duration");
                boolean watched = pod.optBoolean("watched", false);
                pods.add(new TimedCuePoint(startTime, dur, watched));

            }
            if (!pods.isEmpty()) {
                setCuePoints(pods);
            }
        }

        /**
         * Finds the VOD pod holding the current ad and updates it from the SDK pod info. With no
         * pods yet, a single PRE pod at 0 is made. It returns null when no stream manager exists
         * or no pod contains the position.
         */
        private AdBreak findAdPod(Ad ad) {
            AdPodInfo podInfo = ad.getAdPodInfo();
            if (streamManager != null) {
                if (adPods.isEmpty()) {
                    return createAdPod(ad);
                }

                boolean podServingStream = adConfig.isPodServing();
                long currentSteadmTImeMs = 0;
                // Pod serving uses the last host progress (stream time, 0 if none); other streams
                // use the pod's SDK time offset cut to whole seconds.
                if (podServingStream) {
                    currentSteadmTImeMs = 0;
                    if (progressUpdate != null && progressUpdate.getCurrentTimeMs() >= 0) {
                        currentSteadmTImeMs = progressUpdate.getCurrentTimeMs();
                    }
                } else {
                    currentSteadmTImeMs = toWholeSeconds(Double.valueOf(podInfo.getTimeOffset()).longValue() * 1000);
                }

                long contentPosition = streamToContentTime(currentSteadmTImeMs);

                int size = adPods.size();
                for (int i = 0; i < size; i++) {
                    // with metadata loaded the first entry is the bumper
                    if (podServingMetadataLoaded && i == 0) {
                        continue;
                    }
                    AdBreak adPod = adPods.get(i);
                    // Both ends count: with a pod at 600000 of 30000, any content position from
                    // 600000 to 630000 matches. Pod serving keeps its own index; other streams
                    // take the SDK pod index.
                    if (contentPosition >= adPod.getStartTime() && contentPosition <= (adPod.getStartTime()) + adPod.getDuration()) {
                        adPod.setIndex(podServingStream ? adPod.getIndex() : (Integer) podInfo.getPodIndex());
                        adPod.setDuration(toWholeSeconds(Double.valueOf(podInfo.getMaxDuration()).longValue() * 1000));
                        adPod.setAdCount(podInfo.getTotalAds());
                        return adPod;
                    }
                }
            }
            return null;
        }

        /**
         * Ends any active ad, marks the pod played and reports its end, then restarts content for
         * live, or for VOD with more than 500 ms left. A pending redirected target at or past the
         * pod start (or the content position with no pod) is then sought. Example: pod at 600000
         * with target 730000 seeks to 730000.
         */
        private void handleAdBreakEnded(Ad ad) {
            Logger.info("handleAdBreakEnded: " + currentAdPod);
            if (adActive && ad != null) {
                endAd(ad);
            }
            if (currentAdPod != null) {
                currentAdPod.setPlayed(true);
                playerHost.onAdBreakEnd(currentAdPod);
                seekHandling = false;
                applyFeatureFlags();
            }
            adBreakStarted = false;

            PlayerInfo state = playerHost.getPlayerInfo();
            if (!adConfig.isLive()) {
                if (state.getContentPosition() + 500 < state.getContentDuration() && !contentPaused) {
                    playerHost.startContent();
                    contentPaused = true;
                }
            } else if (!contentPaused) {
                playerHost.startContent();
                contentPaused = true;
            }

            long seekStartMs = state.getContentPosition();
            if (currentAdPod != null) {
                seekStartMs = currentAdPod.getStartTime();
            }
            if (!adConfig.isLive()) {
                if (seekTargetMs >= seekStartMs)
                {
                playerHost.seekTo(seekTargetMs);
                    seekTargetMs = -1;
                }
            }
            maxDurationSeconds = 0;
            currentAdPod = null;
        }

        /**
         * Runs once per break because of the flag. Integer division makes the check pass for any
         * position above -1000, and content is stopped only if this class had started it.
         */
        private void handleAdBreakStarted() {
            if (!adBreakStarted) {
                Logger.info("handleAdBreakStarted: " + currentAdPod);
                adBreakStarted = true;
                adBreakPositionMs = playerHost.getPlayerInfo().getContentPosition();
                    if (adBreakPositionMs / 1000 >= 0 && contentPaused)
                    {
                playerHost.stopPlayback();
                        contentPaused = false;
            }
                }
        }

        private void handleAdCompleted(Ad ad) {
            if (adBreakStarted && adActive) {
                endAd(ad);
            }
        }

        /**
         * Load time is stamped only during an active ad.
         */
        private void handleAdLoaded() {
            if (adBreakStarted && adActive) {
                adStartedAtMs = Clock.now();
            }
        }

        /**
         * Live: the first tick after an ad start sets adPlayedMs to -1, and later ticks add
         * wall-clock deltas only while the host plays; a tick 1000 ms later gives 999. Progress
         * with no break started makes up the break start and the ad start.
         */
        private void handleAdProgress(Ad ad) {
            if (adBreakStarted && adActive) {
                if (adConfig.isLive() && currentAd != null) {
                    long currentTime = Clock.now();
                    if (playerHost.isPlaying()) {
                        if (lastProgressTimeMs == -1) {
                            adPlayedMs = -1;
                        } else {
                            adPlayedMs += currentTime - lastProgressTimeMs;
                        }
                    }
                    lastProgressTimeMs = currentTime;
                }
            } else if (!adBreakStarted) {
                handleAdBreakStarted();
                handleAdStarted(ad);
            }
        }

        /**
         * Ignored outside a break. Building the model can create or find the pod and report its
         * start. Live resets its counters, and VOD records the host time. Content is restarted
         * because the ad plays inside the same stream.
         */
        private void handleAdStarted(Ad ad) {
            if (adBreakStarted) {
                adActive = true;
                currentAd = createAd(ad);
                if (adConfig.isLive()) {
                    adPlayedMs = -1;
                    lastProgressTimeMs = -1;
                } else {
                    adStartTimeMs = playerHost.getPlayerInfo().getCurrentTime();
                }
                playerHost.onAdLoadTime(Clock.now() - adStartedAtMs);
                playerHost.onAdStart(currentAd);
                playerHost.startContent();
            }
        }

        /**
         * Releases every SDK resource through releaseAdsResources once the SDK reports all ads
         * done.
         */
        private void handleAllAdsCompleted() {
            releaseAdsResources();
        }

        private void handleThirdQuartile() {
            if (adBreakStarted && adActive && currentAd != null) {
                playerHost.onAdThirdQuartile(currentAd);
            }
        }

        /**
         * In live streams a click also ends the current break.
         */
        private void handleAdClicked(Ad ad) {
            if (adBreakStarted && adActive && currentAd != null) {
                playerHost.onAdClicked(currentAd);
                if (adConfig.isLive()) {
                    handleAdBreakEnded(ad);
                }
            }
        }

        /**
         * VOD only; live pods come from createAdPod as each break starts.
         */
        private void handleCuePointsChanged() {
            if (!adConfig.isLive() && streamManager != null) {
                List<CuePoint> cuePoints = streamManager.getCuePoints();
                setCuePoints(cuePoints);
            }
        }

        private void handleFirstQuartile() {
            if (adBreakStarted && adActive && currentAd != null) {
                playerHost.onAdFirstQuartile(currentAd);
            }
        }

        private void handleMidpoint() {
            if (adBreakStarted && adActive && currentAd != null) {
                playerHost.onAdMidpoint(currentAd);
            }
        }

        /**
         * Only VOD sends the skippable notice, matching skipAd, which refuses live streams.
         */
        private void handleSkippableStateChanged() {
            if (!adConfig.isLive()) {
                if (adBreakStarted && adActive && currentAd != null) {
                    playerHost.onAdSkippable();
                }
            }
        }

        private void handleSkipped() {
            DaiAdsPlayer.this.skipAd();
        }

        private void handleTapped() {
            if (adBreakStarted && adActive && currentAd != null) {
                playerHost.onAdTapped(currentAd);
            }
        }

        @Override
        public void onAdError(AdErrorEvent event) {
            AdError adError = event.getError();

            boolean recoverable = adError.getErrorType().equals(AdError.AdErrorType.LOAD)
                    || event.getError().getErrorType().equals(AdError.AdErrorType.PLAY);
            if (recoverable) {
                String errorMsg = adError.getErrorCode() + " " + adError.getMessage();
                playerHost.reportError(!playbackStarted, new AviaError.AdError2("DAI Ad Error '" + errorMsg + "'", null));
                if (playbackStarted && adConfig.isReloadOnError()) {
                    playerHost.prepareReload();
                    requestStream();
                }
                playbackStarted = false;
            }
        }


        @Override
        public void onAdEvent(AdEvent event) {
            try {
                AdEvent.AdEventType type = event.getType();
                Ad ad = event.getAd();

                logAdEvent(type, ad);

                switch (type) {
                    case CUEPOINTS_CHANGED:
                        handleCuePointsChanged();
                        break;

                    case AD_PROGRESS:
                        handleAdProgress(ad);
                        break;
                    case AD_BREAK_STARTED:
                        handleAdBreakStarted();
                        break;
                    case AD_BREAK_ENDED:
                        handleAdBreakEnded(ad);
                        break;
                    case LOADED:
                        handleAdLoaded();
                        break;
                    case STARTED:
                        handleAdStarted(ad);
                        break;
                    case COMPLETED:
                        handleAdCompleted(ad);
                        break;
                    case ALL_ADS_COMPLETED:
                        handleAllAdsCompleted();
                        break;
                    case FIRST_QUARTILE:
                        handleFirstQuartile();
                        break;
                    case MIDPOINT:
                        handleMidpoint();
                        break;
                    case THIRD_QUARTILE:
                        handleThirdQuartile();
                        break;
                    case SKIPPABLE_STATE_CHANGED:
                        handleSkippableStateChanged();
                        break;
                    case SKIPPED:
                        handleSkipped();
                        break;
                    case CLICKED:
                        handleAdClicked(ad);
                        break;
                    case TAPPED:
                        handleTapped();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                playerHost.reportError(true, new AviaError.ResourceProviderError("DAI Ad Event '" + event.getType() + "' Exception",  new ThrowableWrapper(e)));
            }
        }

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
            streamManager = event.getStreamManager();
            lastPlaybackTimeMs = -1;
            playerHost.getPlayerInfo().setStreamId(streamManager.getStreamId());
            streamManager.addAdErrorListener(adsListener);
            streamManager.addAdEventListener(adsListener);
            if (adsRenderingSettings != null)
            {
                streamManager.init(adsRenderingSettings);
            }
            else
            {
                streamManager.init();
            }
            if (adConfig.isPodServing() && !adConfig.isLive()) {
                initPodServing();
            }
        }
    }
}
