/*
 * Receives ExoPlayer listener callbacks and turns them into calls on the owning AviaPlayer, mostly
 * by updating its PlaybackFlags, PlayerTimestamps, PlayerCounters and PlayerInfo in place and then
 * notifying it. Error callbacks are mapped code by code to a reported error, a fallback attempt
 * followed by retryPlayback, or both. Playback state callbacks open and close buffering periods
 * and stamp the start time that onRenderedFirstFrame turns into a time-to-first-frame. isPlaying
 * callbacks bank playing intervals that getPlayTime sums. Many callbacks only defer to the
 * interface's default methods.
 */
package app.player2;

import avia.AviaFormat;
import avia.AviaFrameSize;
import avia.AviaPlaybackParameters;
import avia.CaptionRenderer;
import avia.DiscontinuityInfo;
import avia.PlayerInfo;
import avia.TimelineUpdate;

import app.avia.error.AviaError;

import app.id3.AviaID3;
import app.id3.Id3FrameType;

import logging.Logger;

import timing.Clock;

import java.util.HashMap;
import java.util.List;

import config.ContentPlayerConfig;

import monitor.RenderMonitor;

import causes.DrmErrorCause;
import causes.ErrorCause;
import causes.SignInActionItemInfo;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import utils.AdMediaUtils;

class PlayerEventListener implements Player.Listener {

    /**
     * Apart from play time, all state this listener touches lives on the controller and is changed
     * through the objects its getters return.
     */
    private final AviaPlayer controller;

    /**
     * Total of finished playing intervals, in Clock.now() units; a running interval is added only
     * when it ends.
     */
    private long playingTimeMs = 0;

    /**
     * Clock.now() at the start of the current playing interval, or 0 when nothing is running.
     * getPlayTime treats any positive value as a running interval.
     */
    private long playStartTime = 0;

    PlayerEventListener(AviaPlayer controller) {
        this.controller = controller;
    }

    /**
     * Returns -1 when the timeline is empty. An exception while reading periods is logged, and
     * whatever has been summed by then is returned.
     */
    private long calculateManifestDuration(Timeline timeline) {
        long durationMs = -1;

        try {
            if (timeline.isEmpty()) {
                return durationMs;
            }

            for (int i = 0; i < timeline.getPeriodCount(); i++) {
                Timeline.Period period = timeline.getPeriod(i, new Timeline.Period());
                // skip periods whose duration is unset
                if (period.getDurationMs() != -9223372036854775807L) {
                    durationMs += period.getDurationMs();
                }
            }
        } catch (Exception e) {
            Logger.error("Error calculating manifest duration: " + e.getMessage());
        }

        return durationMs;
    }

    /**
     * Used by the IO error codes. If the controller starts a fallback, playback is retried at
     * once. Otherwise an IoError built from the message is reported with its flag set to true and
     * nothing is retried.
     */
    private void showError(String message) {
        final boolean fallbackStarted = controller.tryFallback(true);

        if (fallbackStarted) {
            controller.retryPlayback();
        } else {
            controller.reportError(true, new AviaError.IoError(message, new ErrorCause(message)));
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Logger.debug("Timeline Change: Periods=" + timeline.getPeriodCount() + ", Windows=" + timeline.getWindowCount());

        AviaPlayer.PlayerTimestamps timestamps = controller.getPlayerTimestamps();

        // Only a source update resets the controller's timeline and stamps sourceUpdateTime. Other
        // reasons, such as a playlist change, skip this step.
        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            controller.resetTimeline();
            timestamps.sourceUpdateTime = System.currentTimeMillis();
        }

        // Manifest duration is recomputed for every reason, and PlayerInfo holds the new value
        // before the update is dispatched.
        controller.getPlayerInfo().setManifestDuration(calculateManifestDuration(timeline));

        controller.dispatchTimelineUpdate(new TimelineUpdate(timeline, reason));
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPos, Player.PositionInfo newPos, int reason) {
        final AviaPlayer.PlaybackFlags flags = controller.getPlaybackFlags();

        // Only a seek discontinuity can consume a pending seek, and only then does the controller
        // get the new position. A pending seek stays set through discontinuities of any other
        // reason.
        if (reason == Player.DISCONTINUITY_REASON_SEEK && flags.seekPending) {
            flags.seekPending = false;
            controller.onPositionUpdate(newPos.positionMs);
        }

        // The media asset start time and discontinuityHandled are updated for every reason, seek
        // or not. The dispatch runs last, so receivers see these values already set.
        controller.getPlayerInfo().setMediaAssetStartTime(Clock.now());

        flags.discontinuityHandled = true;

        controller.dispatchDiscontinuity(new DiscontinuityInfo(reason, oldPos, newPos));
    }

    /**
     * Called when playback moves to another media item.
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // Only repeat transitions are handled; any other reason passes with no action. Pending
        // state is cleared before the next item is prepared.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            controller.clearPendingState();

            controller.prepareNextItem();
        }
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    /**
     * While an interval runs, adds it to the banked total. Example: with 5000 banked and
     * playStartTime 2000 ms ago, this returns 7000. Otherwise it returns the banked total alone.
     */
    public long getPlayTime() {
        return playStartTime > 0
                ? (playingTimeMs + (Clock.now() - playStartTime))
                : playingTimeMs;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Logger.debug("OnTracksChanged " + tracks);

        // Tracks are refreshed from the manifest and the track map rebuilt before the caption
        // renderers are inspected, so the checks below see the new tracks.
        controller.updateTracksFromManifest(tracks);
        controller.populateTrackMap();

        final AviaPlayer.PlaybackFlags flags = controller.getPlaybackFlags();
        final HashMap<CaptionRenderer.CaptionType, CaptionRenderer> renderers = controller.getCaptionRenderers();

        CaptionRenderer audioRenderer = renderers.get(CaptionRenderer.CaptionType.AUDIO);
        CaptionRenderer captionRenderer = renderers.get(CaptionRenderer.CaptionType.CAPTION);

        // Captions are switched off when an audio renderer exists but the caption renderer is
        // missing or has a null or empty track list. Either renderer may be absent from the map.
        if (audioRenderer != null && (captionRenderer == null || captionRenderer.getTracks() == null || captionRenderer.getTracks().isEmpty())) {
            controller.setCaptionsEnabled(false);
        }

        // Pending formats are read and cleared under the map's own lock. Each one is applied once,
        // then the whole map is cleared, skipped auto-selection entries included, so nothing
        // carries over to the next tracks change.
        synchronized (flags.pendingFormats) {
            if (!flags.pendingFormats.isEmpty()) {
                for (CaptionRenderer.CaptionType type : flags.pendingFormats.keySet()) {
                    final AviaFormat format = flags.pendingFormats.get(type);

                    // Auto-selection formats are dropped rather than applied. A null format is
                    // still passed on to applyPendingFormat.
                    if (format != null && format.isAutoSelection()) {
                        continue;
                    }

                    controller.applyPendingFormat(type, format);
                }

                flags.pendingFormats.clear();
            }
        }
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Logger.debug("AviaPlayer:: Volume changed: " + volume);
        // Scales the 0 to 1 volume to a percentage and truncates it. For example, 0.75 gives 75
        // and 0.999 gives 99.
        controller.updateVolume((long) (volume * 100));
    }

    /**
     * Clears both the banked total and any running interval, so getPlayTime returns 0 until the
     * next playing interval starts.
     */
    public void resetTimes() {
        playingTimeMs = 0;
        playStartTime = 0;
    }

    /**
     * Called when the player reports an error; maps the error code to a retry or a reported error.
     *
     * @param error The error.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        final ContentPlayerConfig config = controller.getContentPlayerConfig();
        final AviaPlayer.PlayerConfig2 playerConfig = controller.getPlayerConfig();
        final PlayerInfo playerInfo = controller.getPlayerInfo();

        // Every case that breaks out of the switch leaves this true, except the IO codes, which
        // hand retrying to showError. Cases that return never reach the retry at the end.
        boolean tryRetry = true;

        switch (error.errorCode) {
            // Behind the live window, the path depends on the stream type. With none, the error is
            // reported with flag true and handling ends. For LIVE or DVR, it is reported with flag
            // false and a fallback is tried, and playback stops if none starts. Any other stream
            // type returns without reporting.
            case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                if (config.getStreamType() == null) {
                    controller.reportError(
                            true,
                            new AviaError.BehindLiveWindowError("Behind Live Window Error", new ErrorCause(error))
                    );
                    return;
                } else {
                    switch (config.getStreamType()) {
                        case LIVE:
                        case DVR:
                            controller.reportError(
                                    false,
                                    new AviaError.BehindLiveWindowError("Behind Live Window Error", new ErrorCause(error))
                            );

                            if (!controller.tryFallback(true)) {
                                // Cant recover, killing player
                                controller.stopPlayback();
                                return;
                            }

                            break;
                        default:
                            return;
                    }
                }

                // Reached only for LIVE or DVR after a fallback has started, so the retry at the
                // end runs.
                break; // retry the playback
            case PlaybackException.ERROR_CODE_TIMEOUT:
                // Fatal unless the cause is an ExoTimeoutException instance.
                controller.reportError(
                        !(error.getCause() instanceof ExoTimeoutException),
                        new AviaError.InternalPlayerTimeoutError("Player Timeout", new SignInActionItemInfo(error))
                );
                return;
            case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                Player player = controller.getPlayer();

                // Fatal only when a player exists and its getPlaybackState() returns 1.
                controller.reportError(
                        player != null && player.getPlaybackState() == Player.STATE_IDLE,
                        new AviaError.InternalPlayerError("Runtime Check Failed", new ErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_UNSPECIFIED:
                // Any ad in PlayerInfo is released before the report-only check, so it is released
                // even when the error is only reported.
                if (playerInfo.getAd() != null) {
                    controller.releaseAd(playerInfo.getAd());
                }

                // In report-only mode the error is reported with flag false and no recovery is
                // attempted.
                if (config.isReportOnly()) {
                    controller.reportError(
                            false,
                            new AviaError.DecoderError("UnSpecified Internal Error", new ErrorCause(error))
                    );
                    return;
                } else {
                    // Otherwise the controller is told of the error first, then a fallback is
                    // tried. If one starts, the case breaks to the retry; if none starts, the
                    // error is reported with flag true.
                    controller.onPlayerError(error);

                    if (!controller.tryFallback(true)) {
                        controller.reportError(
                                true,
                                new AviaError.DecoderError("UnSpecified Internal Error", new ErrorCause(error))
                        );
                        return;
                    }
                }

                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                if (playerInfo.getAd() != null) {
                    controller.releaseAd(playerInfo.getAd());
                }

                AviaError errorInfo = null;

                if (config.isReportOnly()) {
                    controller.reportError(
                            false,
                            new AviaError.DecoderError("Audio Track Initialization Failed", new ErrorCause(error))
                    );
                    return;
                } else {
                    // Audio is disabled before the fallback, so if a fallback starts, the retry at
                    // the end runs without audio. When none starts, errorInfo is set and reported
                    // with flag true.
                    playerConfig.setAudioDisabled(true);

                    if (!controller.tryFallback(true)) {
                        errorInfo = new AviaError.DecoderError("Audio Track Initialization Failed", new ErrorCause(error));
                    }
                }

                if (errorInfo != null) {
                    controller.reportError(
                            true,
                            errorInfo
                    );

                    return;
                }

                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                if (playerInfo.getAd() != null) {
                    controller.releaseAd(playerInfo.getAd());
                }

                // Reuses the variable declared in the AUDIO_TRACK_INIT_FAILED case; it must be reset
                // here because switch cases share one scope.
                errorInfo = null;

                if (config.isReportOnly()) {
                    controller.reportError(
                            false,
                            new AviaError.DecoderError("Audio Track Write Failed", new ErrorCause(error))
                    );
                    return;
                } else {
                    // Same recovery as the init failure: audio is disabled, then a fallback is
                    // tried. Only a fallback that fails to start leaves errorInfo set.
                    playerConfig.setAudioDisabled(true);

                    if (!controller.tryFallback(true)) {
                        errorInfo = new AviaError.DecoderError("Audio Track Write Failed", new ErrorCause(error));
                    }
                }

                if (errorInfo != null) {
                    controller.reportError(
                            true,
                            errorInfo
                    );

                    return;
                }

                break;
            // Each IO code clears tryRetry because showError already retries when a fallback
            // starts. The retry at the end is therefore skipped whether or not a fallback began.
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                tryRetry = false;
                showError("IO Unspecified");
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                tryRetry = false;
                showError("Network Failed");
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                tryRetry = false;
                showError("Network Timeout");
                break;
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                tryRetry = false;
                showError("Invalid HTTP Content Type");
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                tryRetry = false;
                showError("Bad HTTP Status");
                break;
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                tryRetry = false;
                showError("File Not Found");
                break;
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                tryRetry = false;
                showError("No Permission");
                break;
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                tryRetry = false;
                showError("Clear Text Not Permitted");
                break;
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                tryRetry = false;
                showError("Read Out of Range");
                break;
            // Parsing failures are reported as ManifestError with flag true and end handling with
            // no fallback or retry.
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                controller.reportError(
                        true,
                        new AviaError.ManifestError("Malformed Parsing Container", new ErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                controller.reportError(
                        true,
                        new AviaError.ManifestError("Malformed Manifest", new ErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                controller.reportError(
                        true,
                        new AviaError.ManifestError("Parsing Container Unsupported", new ErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                controller.reportError(
                        true,
                        new AviaError.ManifestError("Malformed Unsupported", new ErrorCause(error))
                );
                return;
            // Decoder Errors
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                // Handled like the unspecified code. Any ad is released and report-only mode only
                // reports. Otherwise the error is logged, the controller notified and a fallback
                // tried, with a flag-true report if none starts.
                if (playerInfo.getAd() != null) {
                    controller.releaseAd(playerInfo.getAd());
                }

                if (config.isReportOnly()) {
                    controller.reportError(
                            false,
                            new AviaError.DecoderError("Decoding Failed", new ErrorCause(error))
                    );
                    return;
                } else {
                    Logger.error("Decoding Failed: " + error.getMessage());

                    controller.onPlayerError(error);

                    if (!controller.tryFallback(true)) {
                        controller.reportError(
                                true,
                                new AviaError.DecoderError("Decoding Failed", new ErrorCause(error))
                        );

                        return;
                    }
                }

                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                controller.reportError(
                        true,
                        new AviaError.DecoderError("Decoding Format Exceeds Capabilities", new ErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                controller.reportError(
                        true,
                        new AviaError.DecoderError("Decoding Format Unsupported", new ErrorCause(error))
                );
                return;
            // DRM errors wrap the exception in DrmErrorCause rather than ErrorCause. Every one is
            // reported with flag true and ends handling with no fallback.
            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM Unspecified", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM Scheme Unsupported", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM Provisioning Failed", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM Content Error", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM License Acquisition Failed", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM Disallowed Operation", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM System Error", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM Device Revoked", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                controller.reportError(
                        true,
                        new AviaError.DrmError("DRM License Expired", new DrmErrorCause(error))
                );
                return;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                if (playerInfo.getAd() != null) {
                    controller.releaseAd(playerInfo.getAd());
                }

                if (config.isReportOnly()) {
                    controller.reportError(
                            false,
                            new AviaError.DecoderError("Decoder Initialization Failed", new ErrorCause(error))
                    );
                    return;
                } else {
                    // A started fallback breaks to the retry at the end. Unlike the
                    // decoding-failed path, the controller's onPlayerError is not called here.
                    if (controller.tryFallback(true)) {
                        break;
                    }

                    controller.reportError(
                            true,
                            new AviaError.DecoderError("Decoder Initialization Failed", new ErrorCause(error))
                    );

                    return;
                }
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                controller.reportError(
                        true,
                        new AviaError.DecoderError("Decoder Query Failed", new ErrorCause(error))
                );
                return;
            // Any code not listed above is reported as a GeneralError with flag true and never
            // retried.
            default:
                controller.reportError(
                        true,
                        new AviaError.GeneralError("Generic Internal Error", new ErrorCause(error))
                );
                return;
        }

        // Reached only by cases that break out of the switch. If tryRetry is still true, the
        // controller retries playback.
        if (tryRetry) {
            controller.retryPlayback();
        }
    }

    /**
     * Called when the playback state changes: 1 idle, 2 buffering, 3 ready, 4 ended.
     *
     * @param state The new playback state.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        // Callbacks that arrive while the controller reports the player inactive are ignored
        // entirely, so neither the flags nor PlayerInfo change.
        if (!controller.isPlayerActive()) {
            return;
        }

        final AviaPlayer.PlaybackFlags flags = controller.getPlaybackFlags();
        final AviaPlayer.PlayerTimestamps timestamps = controller.getPlayerTimestamps();

        Logger.debug("(onPlaybackStateChanged) " + AdMediaUtils.getPlayerStateName(state));

        // a change from buffering to idle is not forwarded
        if (flags.playbackState != Player.STATE_BUFFERING || state != Player.STATE_IDLE) {
            // flags.playbackState still holds the previous state here and is overwritten only
            // after this check. PlayerInfo below is updated even for the suppressed change from
            // buffering to idle.
            controller.notifyStateChanged(state);
        }

        // remember the last state
        flags.playbackState = state;

        switch (state) {
            case Player.STATE_IDLE:
                // The logging in each handled state calls hashCode on getPlayer(), so a player
                // must exist whenever this callback fires while active.
                Logger.debug("Player.STATE_IDLE (" + controller.getPlayer().hashCode() + ")");
                controller.getPlayerInfo().setPlayerState(AviaPlayer.PlayerState.IDLE);
                break;
            case Player.STATE_READY:
                Logger.debug("Player.STATE_READY (" + controller.getPlayer().hashCode() + ")");
                controller.getPlayerInfo().setPlayerState(AviaPlayer.PlayerState.PLAYING);

                // onBufferingStopped fires only if a buffering period is open, so each
                // onBufferingStarted is paired with at most one stop.
                if (flags.buffering) {
                    controller.onBufferingStopped();
                    flags.buffering = false;
                }

                // Reaching ready clears the first-frame start time. onRenderedFirstFrame therefore
                // measures only a frame that renders while a buffering stamp is still set.
                if (timestamps.firstFrameStartTime > -1) {
                    timestamps.firstFrameStartTime = -1;
                }
                flags.buffering = false;
                break;
            case Player.STATE_BUFFERING:
                Logger.debug("Player.STATE_BUFFERING (" + controller.getPlayer().hashCode() + ")");
                controller.getPlayerInfo().setPlayerState(AviaPlayer.PlayerState.BUFFERING);

                // onBufferingStarted fires once per buffering period, but the first-frame start
                // time below is re-stamped on every buffering callback.
                if (!flags.buffering) {
                    controller.onBufferingStarted();
                    flags.buffering = true;
                }
                controller.getPlayerTimestamps().firstFrameStartTime = Clock.now();
                break;
            case Player.STATE_ENDED:
                Logger.debug("Player.STATE_ENDED (" + controller.getPlayer().hashCode() + ")");
                controller.getPlayerInfo().setPlayerState(AviaPlayer.PlayerState.ENDED);

                // Ending closes any open buffering period and clears the first-frame timer before
                // onPlaybackEnded. The player is released and reset only after that notification.
                if (flags.buffering) {
                    controller.onBufferingStopped();
                }
                flags.buffering = false;
                timestamps.firstFrameStartTime = -1;

                controller.onPlaybackEnded();

                controller.releaseAndReset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    /**
     * Called when a frame is rendered for the first time.
     */
    @Override
    public void onRenderedFirstFrame() {
        // The render monitor is optional; the flag and renderState are set whether or not it
        // exists.
        final RenderMonitor renderMonitor = controller.getRenderMonitor();
        final AviaPlayer.PlaybackFlags flags = controller.getPlaybackFlags();
        final AviaPlayer.PlayerCounters counters = controller.getPlayerCounters();
        final AviaPlayer.PlayerTimestamps timestamps = controller.getPlayerTimestamps();
        final PlayerInfo playerInfo = controller.getPlayerInfo();

        if (renderMonitor != null) {
            renderMonitor.setFirstFrameRendered(true);
        }
        flags.firstFrameRendered = true;
        counters.renderState = 3;

        // Capture time-to-first-frame: difference between now and the timestamp recorded when buffering started.
        long timeToFirstFrame = -1;
        // Example: buffering stamped at 10000 and a frame rendered at 10450 gives 450, which is
        // stored in PlayerInfo. With no stamp the controller receives -1 and PlayerInfo is left
        // unchanged.
        if (timestamps.firstFrameStartTime > -1) {
            timeToFirstFrame = Clock.now() - timestamps.firstFrameStartTime;
            playerInfo.setTimeToFirstFrame(timeToFirstFrame);
        }

        controller.onFirstFrameRendered(timeToFirstFrame);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // The raw metadata goes to the controller before any entry is converted below.
        controller.handleMetadata(metadata);

        final PlayerInfo playerInfo = controller.getPlayerInfo();

        // Each recognized entry (TextInformationFrame, PrivFrame or EventMessage) becomes one ID3 frame and bumps the metadata
        // count; other entry types and nulls are skipped uncounted.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);

            if (entry != null) {
                AviaID3 frame = null;
                if (entry instanceof TextInformationFrame e) {
                    // Text frames pass their values list, id and description, with null in the
                    // owner position.
                    frame = new AviaID3<>(Id3FrameType.TXXX, e.values, e.id, null, e.description);
                } else if (entry instanceof PrivFrame e) {
                    frame = new AviaID3<>(Id3FrameType.PRIV, e.privateData, e.id, e.owner, null);
                } else if (entry instanceof EventMessage e) {
                    // Event messages pass the numeric event id as a string. The scheme URI and
                    // event value go in the argument positions used for the PRIV owner and the
                    // TXXX description.
                    frame = new AviaID3<>(Id3FrameType.EMSG, e.messageData, String.valueOf(e.id), e.schemeIdUri, e.value);
                }

                if (frame != null) {
                    controller.addId3Frame(frame);
                    // The statistics counter rises by one for each converted entry, by reading
                    // then writing it back.
                    playerInfo.getStatistics().setMetadataCount(playerInfo.getStatistics().getMetadataCount() + 1);
                }
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean available, int reason) {
        Player.Listener.super.onPlayerStateChanged(available, reason);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // The same AviaFrameSize object is given to the controller and to PlayerInfo.
        final AviaFrameSize frameSize = new AviaFrameSize(videoSize.width, videoSize.height);

        // Set and forward to AviaPlayer instance.
        controller.setVideoSize(frameSize);

        // Pass some event data along.
        controller.getPlayerInfo().setFrameSize(frameSize);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        final AviaFrameSize frameSize = new AviaFrameSize(width, height);

        // PlayerInfo is updated before the controller's surface size is set, the reverse of the
        // order in onVideoSizeChanged.
        controller.getPlayerInfo().setPlayerSize(frameSize);

        controller.setSurfaceSize(frameSize);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Speed and pitch changes are dropped while the player is inactive; otherwise both are
        // copied into an AviaPlaybackParameters.
        if (!controller.isPlayerActive()) {
            return;
        }

        controller.setPlaybackParameters(new AviaPlaybackParameters(playbackParameters.speed, playbackParameters.pitch));
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Logger.debug("onIsPlayingChanged(" + isPlaying + ") (" + controller.hashCode() + ")");

        // Example: playing from 1000 and stopping at 4000 banks 3000 and resets playStartTime to
        // 0. A stop with no running interval banks nothing. The controller is told the new state
        // in every case.
        if (isPlaying) {
            // becoming "playing" - clock starts...
            playStartTime = Clock.now();
        } else if (playStartTime > 0) {
            // ..now clock stops - assign timer to totalclock
            playingTimeMs += (Clock.now() - playStartTime);
            playStartTime = 0;
        }

        controller.setPlaying(isPlaying);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        final AviaPlayer.PlaybackFlags flags = controller.getPlaybackFlags();

        // noCues is cleared before the controller handles the group and set again afterwards only
        // for an empty group, so it reads false throughout updateCues.
        flags.noCues = false;

        controller.updateCues(cueGroup);

        if (cueGroup.cues.isEmpty()) {
            flags.noCues = true;
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onAudioSessionIdChanged(int status) {
        // The int is treated as a status: 1 starts the renderer and 0 stops it through the
        // controller. Any other value is ignored.
        if (status == 1) {
            controller.onRendererStarted();
        } else if (status == 0) {
            controller.onRendererStopped();
        }
    }

}
