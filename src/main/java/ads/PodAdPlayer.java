/*
 * Drives client-side ad pods from ID3 markers in a playing stream. onEvent receives player events,
 * and parseId3 reads an Id3DataEvent PRIV frame from the configured owner as JSON. On a POD_START,
 * handlePodEvent resets per-pod state and posts requestAds to a player handler. requestAds fills
 * the ad template, fetches and parses a VAST or VMAP response into adBreaks, and posts startBreak.
 * Later ProgressEvents call playNextAd to build each AviaAd in sequence order and measure elapsed
 * time to fire quartile trackers and end the ad; once no ad has the next sequence, endBreak sends
 * breakEnd beacons and clears the pod. The lists and current-ad fields are shared between these
 * callbacks and the posted tasks, and events arrive only after initialize registers this listener.
 */
package ads;

import android.content.Context;

import ad.AdBreak;
import ad.AdBreakPosition;
import ad.AviaAd;
import ad.CompanionAd;

import app.avia.error.AviaError;

import app.events.AviaEvent;
import app.events.Id3DataEvent;
import app.events.PauseEvent2;
import app.events.PlayEvent2;
import app.events.ProgressEvent;
import app.events.TickerEvent;

import app.id3.AviaID3;
import app.id3.Id3FrameType;

import app.monitor.VastParser;

import app.player2.AviaPlayer;

import ads.vast.AdResponse;
import ads.vast.VastAd;
import ads.vast.VastAdBreak;
import ads.vast.VastCompanion;
import ads.vast.VastCompanionResource;
import ads.vast.VastCreative;
import ads.vast.VastResponse;
import ads.vast.VastTracking;
import ads.vast.VmapResponse;

import avia.SuperBowlResourceConfiguration;
import avia.AviaBaseResourceConfiguration;

import logging.Logger;

import timing.Clock;

import exceptions.ThrowableWrapper;

import utils.AdMediaUtils;

import collect.Lists;

import listener.ContentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PodAdPlayer extends UriAdPlayer implements ContentListener<AviaEvent<?>> {
  /**
   * Current break; non-null means a break is active, which blocks further ID3 handling in onEvent.
   */
  private AdBreak podEvent;

  /**
   * Break counter passed to each AdBreak; startBreak post-increments it, so the first break gets
   * 0.
   */
  private int podCounter;

  /**
   * Clock time at which the last pod marker was handled; baseline for the timing logs and
   * parseDurationMs.
   */
  private long podStartMs;

  /**
   * Time from the pod marker until the ad response was parsed; playNextAd adds it to the first
   * ad's elapsed time and then zeroes it, so later ads start from 1000 only.
   */
  private long parseDurationMs;

  /**
   * Passed to AdMediaUtils.replaceMacros when the template is modified for client-side insertion.
   */
  private final int maxTemplateDigits = 12;

  private final int counterStep = 1;

  /**
   * Constant true, so URI modification in requestAds depends only on the configuration's allow
   * flag.
   */
  private final boolean enableCsai = true;

  private SuperBowlResourceConfiguration adConfig;

  /**
   * Pod length in whole seconds from the marker, rounded up; -1 after endBreak. Reduced by
   * adDuration on each progress event and compared with the pause length on play.
   */
  private long podDuration;

  private VastParser vastParser;

  /**
   * Ad request timeout in milliseconds, from the configured value times 1000.
   */
  private long requestTimeout;

  /**
   * Break-level trackers from VMAP breaks; read for breakStart and breakEnd, and cleared only when
   * a new marker is handled.
   */
  private final List<VastTracking> vmapTrackers = new ArrayList<>();

  /**
   * Ads of the current pod; requestAds renumbers their sequence from 1 in list order, which is the
   * order playNextAd looks them up in.
   */
  private final List<VastAd> adBreaks = new ArrayList<>();

  /**
   * Trackers of the ad now playing, from its creatives and companions; fireTracking blanks each
   * value it sends.
   */
  private final List<VastTracking> creativeTrackers = new ArrayList<>();

  private String adTemplate;

  private long adDuration;

  private String id3Owner;

  private AviaAd currentAd;

  /**
   * Timestamp of the last accepted POD_START; -1 until the first one. Markers with a timestamp not
   * above it are dropped.
   */
  private long lastPodTimestamp = -1;

  /**
   * Break id of the last accepted POD_START; a repeat of it is dropped until a POD_END clears
   * this.
   */
  private String lastPodId = null;

  /**
   * Sequence number of the last started ad; 0 before the first, so playNextAd looks for sequence
   * 1.
   */
  private int adIndex;

  private long playheadAtStart;

  /**
   * Clock time of the previous progress tick plus 500; -1 after an ad ends, so the first tick of
   * the next ad adds no elapsed time.
   */
  private long lastTick;

  private AviaPlayer player2;

  /**
   * Clock time of the last pause while an ad played; -1 after a play event. The ticker timeout
   * only runs while it is above 0.
   */
  private long lastProgressTime;

  /**
   * Ad duration minus the playhead at pause; a ticker event after this much time with no play
   * event ends the ad.
   */
  private long progressThreshold;

  /**
   * Time counted into the current ad, advanced by progress ticks; compared against adDuration for
   * quartiles and completion.
   */
  private long adElapsed;

  /**
   * Starts the ad whose sequence is adIndex + 1, or ends the break when none matches. An ad with
   * no creatives only advances adIndex, and the scan goes on to the next ad in the list.
   */
  private void playNextAd() {
    for (VastAd ad : adBreaks) {
      // Example: with adIndex 1 only the ad with sequence "2" matches; the index moves before the
      // ad is built, so setIndex receives 2.
      if (ad.getSequence().equalsIgnoreCase(String.valueOf(adIndex + 1))) {
        adIndex++;

        Logger.log("Playing Ad " + adIndex + " of " + adBreaks.size());

        boolean childAdPlaying = false;

        List<String> sendBeacons = new ArrayList<>();

        // Only the first creative of the ad is played
        for (VastCreative creative : ad.getCreatives()) {
          childAdPlaying = true;

          AviaAd avAd = new AviaAd(AdBreakPosition.MID);
          adDuration = creative.getDuration();
          avAd.setIndex(adIndex);
          avAd.setCount(adBreaks.size());
          avAd.setAdPod(podEvent);
          avAd.setDuration(adDuration);
          avAd.setAdId(ad.getAdId());
          avAd.setAdSystem(ad.getAdSystem());
          avAd.setAdvertiserName("");
          avAd.setBitrate(-1);
          avAd.setClickThroughUri(null);
          avAd.setCreativeAdId(creative.getAdId());
          avAd.setCreativeId(creative.getId());
          avAd.setDealId("");
          avAd.setDescription(ad.getDescription());
          avAd.setDisableUI(false);
          avAd.setHeight(-1);
          avAd.setWidth(-1);
          avAd.setLinear(true);
          avAd.setSurveyUri("");
          avAd.setTitle(ad.getTitle());
          avAd.setTrafficParameters("");
          // Only the first media file's URI is used; the URI stays null when the creative has no
          // media.
          String uri = null;
          if (creative.getMedia() != null &&
              !creative.getMedia().isEmpty() &&
              creative.getMedia().get(0) != null) {
            uri = creative.getMedia().get(0).getUri();
          }
          avAd.setUri(uri);
          // Wrapper systems, ids and creative ids each get a list holding one empty string.
          avAd.setAdWrapperSystems(EventListFactory.listOf(""));
          avAd.setAdWrapperIds(TrackListFactory.listOf(""));
          avAd.setAdWrapperCreativeIds(TagListFactory.listOf(""));
          avAd.setSkippable(false);
          avAd.setSkipOffset(-1);

          // Records the playhead at ad start; ProgressEvent handling requires it to be above -1.
          playheadAtStart = player2.getPlaybackMonitor().getPosition();
          // Elapsed time starts one second in, plus the request and parse delay for the first ad
          // after a marker; e.g. a parse finishing 2500 after the marker gives 3500.
          adElapsed = parseDurationMs + 1000;
          parseDurationMs = 0;

          currentAd = avAd;
          // Cleared before the new ad's trackers are collected, so beacons left from the previous
          // ad cannot fire for this one.
          creativeTrackers.clear();
          break;
        }

        // Companions and trackers are gathered from every creative, not only the first, and
        // attached to currentAd.
        for (VastCreative creative : ad.getCreatives()) {
          List<VastCompanion> companions = creative.getCompanions();
          if (companions != null) {
            for (VastCompanion companion : companions) {
              // A companion without an API framework is given a fixed default before use.
              if (companion.getApiFramework() == null) {
                companion.setApiFramework("innovid");
              }
              for (VastCompanionResource resource : companion.getResources()) {
                // Only resources carrying data become CompanionAds; the companion's trackers are
                // appended once per such resource.
                if (resource.getData() != null) {
                  CompanionAd companionAd = new CompanionAd(companion.getHeight(), companion.getWidth(), companion.getApiFramework(), resource.getData());
                  currentAd.getCompanionAds().add(companionAd);
                  if (companion.getTrackings() != null) {
                    creativeTrackers.addAll(companion.getTrackings());
                  }
                }
              }
            }
          }
          if (creative.getTrackings() != null) {
            creativeTrackers.addAll(creative.getTrackings());
          }
        }

        // The ad start is reported first, then impression and creativeView beacons go out
        // together; returning keeps the break open until a later progress event.
        if (childAdPlaying) {
          player2.onAdStart(currentAd);

          for (VastTracking track : ad.getImpressions()) {
            if (track.getType().equalsIgnoreCase(AdEventConstants.Impression)) {
              sendBeacons.add(track.getValue());
              Logger.log("AviaSuperBowl: Impression -> " + track.getValue());
            }
          }

          for (VastTracking track : this.creativeTrackers) {
            if (track.getType().equalsIgnoreCase(AdEventConstants.CreativeView)) {
              sendBeacons.add(track.getValue());
              Logger.log("AviaSuperBowl: " + AdEventConstants.CreativeView + " -> " + track.getValue());
            }
          }

          sendTrackers(sendBeacons);

          return;
        }
      }
    }

    // No ad had the next sequence, so the pod is finished.
    if (hasCurrentAd()) {
      player2.onAdEnd(currentAd);
    }
    endBreak();
  }

  /**
   * Turns a parsed marker into pod state. Frames that parse to nothing are ignored before any
   * state changes; otherwise, under the player lock, any active break is ended and every per-pod
   * field is reset before the event name is checked.
   */
  private void handlePodEvent(AviaID3 response) {
    @SuppressWarnings("unchecked")
    Map<String, String> objects = parseId3(response);
    if (objects == null || objects.isEmpty()) {
      return;
    }

    synchronized (player2) {
      if (hasActiveBreak()) {
        if (hasCurrentAd()) {
          player2.onAdEnd(currentAd);
        }
        endBreak();
      }
      parseDurationMs = 0;
      vmapTrackers.clear();
      adBreaks.clear();
      creativeTrackers.clear();
      adDuration = -1;
      currentAd = null;
      podEvent = null;
      adIndex = 0;
      // The reset time is the baseline for the timing logs and parseDurationMs in requestAds.
      podStartMs = Clock.now();
      String name = objects.get(BreakConstants.Event);

      if (name == null) {
        return;
      }

      if (name.equalsIgnoreCase(BreakConstants.PodStart)) {
        // The request runs as a task on a player handler, with the parsed metadata as its macro
        // source.
        player2.getHandler(false).post(() -> requestAds(objects));
      }
      else if (name.equalsIgnoreCase(BreakConstants.PodEnd)) {
        // Clearing the last id lets a later POD_START reuse the same break id.
        lastPodId = null;
        endBreak();
      }
    }
  }

  /**
   * Each beacon goes to the player's sendPing, which pings it off the main thread, so each URL is
   * hit once.
   */
  private void sendTrackers(List<String> sendBeacons) {
    for (String sendBeacon : sendBeacons) {
      player2.sendPing(sendBeacon);
    }
  }

  public boolean hasCurrentAd() {
    return currentAd != null;
  }

  /**
   * Sends every tracker of the given type that still has a value, then blanks it, so each beacon
   * fires once per ad even though progress events repeat the same band. The list is copied before
   * iteration. Player quartile callbacks run only when at least one beacon was sent; start and
   * complete have no callback here.
   */
  private void fireTracking(String eventName) {
    List<String> sendBeacons = new ArrayList<>();
    for (VastTracking track : new ArrayList<>(creativeTrackers)) {
      if (!track.getValue().isEmpty() && track.getType().equalsIgnoreCase(eventName)) {
        sendBeacons.add(track.getValue());
        track.setValue("");
      }
    }

    if (!sendBeacons.isEmpty()) {
      Logger.log("AviaSuperBowl: Tracking for " + eventName);
      if (currentAd != null) {
        if (eventName.equalsIgnoreCase(AdEventConstants.FirstQuartile)) {
          player2.onAdFirstQuartile(currentAd);
        }
        else if (eventName.equalsIgnoreCase(AdEventConstants.Midpoint)) {
          player2.onAdMidpoint(currentAd);
        }
        else if (eventName.equalsIgnoreCase(AdEventConstants.ThirdQuartile)) {
          player2.onAdThirdQuartile(currentAd);
        }
      }
    }
    sendTrackers(sendBeacons);
  }

  /**
   * Ends the pod. Break-end beacons, onAdBreakEnd and prepare run only when ads were loaded; the
   * break, current ad, pod duration and ad list are reset in every case.
   */
  private void endBreak() {
    if (hasCurrentAd()) {
      player2.onAdEnd(currentAd);
    }

    if (!adBreaks.isEmpty()) {
      List<String> beacons = new ArrayList<>();
      for (VastTracking vmapTracker : vmapTrackers) {
        if (vmapTracker.getType().equalsIgnoreCase(AdEventConstants.BreakEnd)) {
          beacons.add(vmapTracker.getValue());
        }
      }
      sendTrackers(beacons);
      Logger.log("AviaSuperBowl: Break End Complete");
      player2.onAdBreakEnd(podEvent);
      player2.prepare();
    }

    podEvent = null;
    currentAd = null;
    podDuration = -1;
    adBreaks.clear();
  }

  public boolean hasActiveBreak() {
    return podEvent != null;
  }

  /**
   * Returns metadata only for a PRIV frame whose owner equals id3Owner ignoring case and holds
   * JSON with an event field. A POD_START map carries event, ts, aid, bid and dur; a POD_END map
   * carries only event. Missing keys or bad JSON are logged and give null, as do other event
   * names.
   */
  @SuppressWarnings("unchecked")
  private Map<String, String> parseId3(AviaID3 response) {
    if (response.getType() == Id3FrameType.PRIV &&
        response.getOwner() != null &&
        response.getOwner().equalsIgnoreCase(id3Owner)) {

      // Bytes are decoded with the platform default charset.
      String responseString = new String((byte[]) response.getValue());

      if (responseString.isEmpty()) {
        return null;
      }

      try {
        JSONObject jtemp = new JSONObject(responseString);
        String event = jtemp.getString(BreakConstants.Event);
        if (event.equalsIgnoreCase(BreakConstants.PodStart)) {
          Map<String, String> metaData = new HashMap<>();
          // Duration arrives in milliseconds and is rounded up to whole seconds, e.g. 30500
          // becomes 31; it is stored before the duplicate checks below run.
          podDuration = (long) Math.ceil(jtemp.getLong(BreakConstants.Duration) / 1000D);
          String adId = jtemp.getString(BreakConstants.AdId);
          String breakId = jtemp.getString(BreakConstants.BreakId);
          long timestamp = jtemp.getLong(BreakConstants.TimeStamp);

          Logger.log("AviaSuperBowl: ID3 JSON = " + responseString);

          // A marker with a timestamp equal to or older than the last accepted one is treated as a
          // repeat.
          if (lastPodTimestamp != -1 && lastPodTimestamp >= timestamp) {
            return null;
          }

          if (lastPodId != null && lastPodId.equalsIgnoreCase(breakId)) {
            return null;
          }

          lastPodTimestamp = timestamp;
          lastPodId = breakId;

          metaData.put(BreakConstants.Event, event);
          metaData.put(BreakConstants.TimeStamp, String.valueOf(timestamp));
          metaData.put(BreakConstants.AdId, adId);
          metaData.put(BreakConstants.BreakId, breakId);
          metaData.put(BreakConstants.Duration, String.valueOf(podDuration));
          return metaData;
        }
        else if (event.equalsIgnoreCase(BreakConstants.PodEnd)) {
          Map<String, String> metaData = new HashMap<>();
          metaData.put(BreakConstants.Event, event);
          return metaData;
        }
      }
      catch (Exception e) {
        Logger.error(e);
      }
    }
    return null;
  }

  /**
   * Creates the break at the stream's start time with the pod duration and ad count, then reports
   * it; runs as a posted task once ads are loaded.
   */
  private void startBreak() {
    player2.clearState();
    podEvent = new AdBreak(AdBreakPosition.MID, player2.getPlaybackMonitor().getStartTime(), podDuration, false, podCounter++, adBreaks.size(), false);
    podEvent.setDuration(podDuration);
    player2.onAdBreakStart(podEvent);
  }

  @SuppressWarnings("unchecked")
  private void requestAds(Map dataMap) {
    try {
      Logger.log("AviaSuperBowl: Start " + (Clock.now() - podStartMs));
      String adUri = adTemplate;

      Logger.log("AviaSuperBowl: Ad Template(Original) -> " + adUri);

      // Maps template macros to ID3 metadata keys
      Map<String, String> adTemplateParams = adConfig.getAdParameterMap();
      // Each configured macro is replaced by the metadata value its key names. Example: a macro
      // "[BID]" mapped to "bid", with bid "b7", turns "x?b=[BID]" into "x?b=b7". A macro whose
      // metadata value is missing is left in the URI.
      for (String adUriKey : adTemplateParams.keySet()) {
        if (adUriKey == null) {
          continue;
        }
        while (adUri.contains(adUriKey)) {
          String adId3Key = adTemplateParams.get(adUriKey);
          String adId3Value = (String) dataMap.get(adId3Key);
          if (adId3Value != null) {
            adUri = adUri.replace(adUriKey, adId3Value);
          }
          else {
            break;
          }
        }
      }

      Logger.log("AviaSuperBowl: Ad Template(Modified with ID3) -> " + adUri);

      if (enableCsai) {
        // Macro expansion and extra parameters are applied only when the configuration allows URI
        // changes.
        if (adConfig.isAllowAdUriModifications()) {
          adUri = AdMediaUtils.replaceMacros(player2, adUri, maxTemplateDigits);
          adUri = AdMediaUtils.appendAdParams(player2, adUri);

          Logger.log("AviaSuperBowl: Ad Template(Modified for CSAI) -> " + adUri);
        }
      }

      Logger.log("AviaSuperBowl: Ad Call Start -> " + adUri);
      String adResponse = AdMediaUtils.loadContentFromUri(player2, adUri, null, requestTimeout);
      Logger.log("AviaSuperBowl: Ad Call Complete " + (Clock.now() - podStartMs));

      // An empty body skips parsing, leaving adBreaks empty so no break starts.
      if (!adResponse.isEmpty()) {
        AdResponse response = vastParser.parseResponse(adResponse);
        Logger.log("AviaSuperBowl: Parsing Complete " + (Clock.now() - podStartMs));
        // Measured after parsing and before ads are added, and consumed by the first playNextAd.
        parseDurationMs = Clock.now() - podStartMs;
        if (response != null) {
          if (response.getType() == AdResponse.AdResponseType.VAST) {
            VastResponse vastResponse = ((VastResponse) response);
            adBreaks.addAll(vastResponse.getAds());
            // Sequences are rewritten 1..n in list order, replacing whatever the response carried.
            int index = 0;
            for (VastAd ad : adBreaks) {
              index++;
              ad.setSequence(String.valueOf(index));
            }
          }
          else if (response.getType() == AdResponse.AdResponseType.VMAP) {
            for (VastAdBreak vBreak : ((VmapResponse) response).getAdBreaks()) {
              if (vBreak.getTracking() != null) {
                vmapTrackers.addAll(vBreak.getTracking());
              }
              if (vBreak.getAdSource() == null) {
                continue;
              }
              AdResponse resp = vBreak.getAdSource().getContent();

              if (!(resp instanceof VastResponse)) {
                continue;
              }
              VastResponse vastResponse = ((VastResponse) resp);
              adBreaks.addAll(vastResponse.getAds());
              // Renumbering runs over the whole accumulated list after each VMAP break, so ads
              // from several breaks form one sequence.
              int index = 0;
              for (VastAd ad : adBreaks) {
                index++;
                ad.setSequence(String.valueOf(index));
              }
            }
          }
        }
      }

      if (!adBreaks.isEmpty()) {
        // The break is started on a handler task, while breakStart beacons are sent from here.
        player2.getHandler(true).post(this::startBreak);
        List<String> sendBeacons = new ArrayList<>();
        for (VastTracking track : vmapTrackers) {
          if (track.getType().equalsIgnoreCase(AdEventConstants.BreakStart)) {
            sendBeacons.add(track.getValue());
          }
        }
        sendTrackers(sendBeacons);
        Logger.log("AviaSuperBowl: Break Start Complete " + (Clock.now() - podStartMs));
      }
    }
    catch (Exception e) {
      player2.reportError(false, new AviaError.AdError2("Ad Response Error", new ThrowableWrapper(e)));
    }
  }

  @Override
  public void onEvent(AviaEvent<?> event) {
    if (event instanceof TickerEvent) {
      if (hasCurrentAd() && lastProgressTime > 0) {
        // If no progress arrives within the threshold set at pause time, the current ad is ended.
        if (Clock.now() - lastProgressTime > progressThreshold) {
          creativeTrackers.clear();
          if (currentAd != null) {
            player2.onAdEnd(currentAd);
            lastTick = -1;
            currentAd = null;
          }
        }
      }
    }
    else if (event instanceof PauseEvent2) {
      if (hasCurrentAd() && event.getPlayerInfo() != null) {
        AviaAd ad = event.getPlayerInfo().getAd();
        if (ad != null) {
          lastProgressTime = Clock.now();
          progressThreshold = ad.getDuration() - event.getPlayerInfo().getPlayheadPosition();
        }
      }
    }
    else if (event instanceof PlayEvent2) {
      // A pause longer than the remaining pod ends the break; e.g. with podDuration 30, a pause of
      // 45000 since lastProgressTime ends it, while 20000 does not.
      if (lastProgressTime > -1 && podDuration > -1 && Clock.now() - lastProgressTime > podDuration * 1000L) {
        endBreak();
      }
      lastProgressTime = -1;
    }
    else if (event instanceof Id3DataEvent) {
      // Markers are handled only when an owner is configured and no break or ad is active, so
      // markers during a break are dropped.
      if (id3Owner != null) {
        AviaID3 frame = (AviaID3) ((Id3DataEvent) event).getData();
        if (!hasActiveBreak() && !hasCurrentAd()) {
          handlePodEvent(frame);
        }
      }
    }
    else if (event instanceof ProgressEvent) {
      if (hasCurrentAd() && adDuration > 0 && playheadAtStart > -1) {
        // The pod duration shrinks by the ad duration on every progress event while the ad runs.
        podDuration -= adDuration;
        long now = Clock.now() + 500L;
        // Clock time is added to elapsed only for live streams and only after a previous tick of
        // this ad; the 500 offset is on both ends, so it cancels between ticks.
        if (player2.isLiveStream() && lastTick > 0) {
          adElapsed += (now - lastTick);
        }
        lastTick = now;
        // The ad completes once elapsed time exceeds its duration by more than 500; e.g. a
        // duration of 15000 completes at 15501 elapsed.
        if (adElapsed - 500L > adDuration) {
          fireTracking(AdEventConstants.Complete);
          player2.onAdEnd(currentAd);
          lastTick = -1;
          currentAd = null;
        }
        else {
          // Progress percentage, truncated: elapsed 8000 of 15000 gives 53, which fires midpoint.
          // Each event fires only the band it falls in.
          long scaled = (adElapsed) * 100 / adDuration;
          if (scaled > 75) {
            fireTracking(AdEventConstants.ThirdQuartile);
          }
          else if (scaled > 50) {
            fireTracking(AdEventConstants.Midpoint);
          }
          else if (scaled > 25) {
            fireTracking(AdEventConstants.FirstQuartile);
          }
          else if (scaled > 0) {
            fireTracking(AdEventConstants.Start);
          }
        }
      }
      // Runs after the timing block, so the event that ends one ad also starts the next; this is
      // also how the first ad of a break starts.
      if (!hasCurrentAd()) {
        if (!adBreaks.isEmpty()) {
          playNextAd();
        }
      }
    }
  }

  @Override
  public AdBreak getAdBreak() {
    return podEvent;
  }

  @Override
  public List<String> getEventTypes() {
    // Subscribes this listener to ID3, progress, pause, play and ticker events.
    return Lists.of(PlayerEventConstants.Id3DataEvent, PlayerEventConstants.ProgressEvent, PlayerEventConstants.PauseEvent, PlayerEventConstants.PlayEvent,
                    PlayerEventConstants.TickerEvent);
  }

  @Override
  public List<AdBreak> getAdBreaks() {
    // Returns a new empty list; pod breaks are exposed only through getAdBreak.
    return new ArrayList<>();
  }

  @Override
  public long getDuration() {
    // Duration is reported only for non-live configurations; live gives -1.
    if (adConfig != null && !adConfig.isLive()) {
      return player2.getPlaybackMonitor().getDuration();
    }
    return -1;
  }

  @Override
  public AviaAd getAd() {
    return currentAd;
  }

  @Override
  public long getAdPosition() {
    if (hasCurrentAd()) {
      // Truncated to whole seconds: 15600 elapsed reports 15000.
      return (1000 * (adElapsed / 1000));
    }
    return -1;
  }

  @Override
  public String getName() {
    return "SB";
  }

  @SuppressWarnings("unchecked")
  @Override
  public void initialize(AviaPlayer player, Context context, AviaBaseResourceConfiguration adInfo) {
    this.player2 = player;
    this.adConfig = (SuperBowlResourceConfiguration) adInfo;

    if (adConfig.getId3Owner() != null && adConfig.getAdTemplate() != null) {
      id3Owner = adConfig.getId3Owner();
      adTemplate = adConfig.getAdTemplate();
      if (adTemplate != null && !adTemplate.isEmpty()) {
        requestTimeout = adConfig.getAdTimeout() * 1000L;
        player.addEventListener(this);
        vastParser = new VastParser();
      }
    }

    Logger.log("AviaSuperBowl: RCO instance= " + adInfo);

    if (adConfig.getStartPosition() > -1) {
      player.setInitialPosition(adInfo.getStartPosition());
    }

    super.initialize(player, context, adInfo);
  }

  @Override
  public void release() {
    super.release();
  }

  @Override
  public boolean canSkip() {
    return true;
  }

  @Override
  public long getPosition() {
    // Negative playheads are reported as 0.
    long position = player2.getPlaybackMonitor().getPosition();
    if (position < 0) {
      position = 0;
    }
    return position;
  }

  @Override
  public void stop() {
    // This listener is removed before the base class tears the session down.
    player2.removeEventListener(this);
    super.stop();
  }
}
