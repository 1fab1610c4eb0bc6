package tracking.event

import app.config.TrackerConfig
import app.id3.AviaID3 as Id3Frame

/**
 * Listener interface for receiving player tracking events.
 *
 * This interface defines the callbacks for various playback, buffering, seeking,
 * and ad-related events. Default implementations are provided for all methods,
 * allowing users to override only the events they are interested in.
 */
interface PlayerTrackingListener {

    /**
     * ===== PLAYBACK SESSION =====
     */

    fun onSessionStarted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Each callback has an empty body, so adding a new callback here never forces existing
     * implementers to change, and an implementer that overrides nothing receives no events.
     */
    fun onSessionEnded(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Receives only player info and the snapshot; any new quality value has to be read from
     * trackingPlayerInfo.
     */
    fun onQualityChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Same argument shape as onQualityChanged, so the two can only be told apart by which method
     * is called.
     */
    fun onBitrateChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * This and onPlaybackError share the same three-argument shape, so an implementer that handles
     * both should not assume which one a given TrackingErrorInfo came from.
     */
    fun onRenderError(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo
    ) {
    }

    /**
     * No frame count is passed; any count has to come from trackingPlayerInfo.
     */
    fun onDroppedFrames(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }


    /**
     * Paired with onSourceReleased; neither default does anything, so skipping one override never
     * breaks the other.
     */
    fun onSourceLoaded(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Pairs with onSourceLoaded.
     */
    fun onSourceReleased(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Receives no timeline object; read state from trackingPlayerInfo.
     */
    fun onTimelineChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }


    /**
     * No track argument is passed; the selection has to be read from trackingPlayerInfo.
     */
    fun onTrackSelected(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }


    /**
     * ===== CAPTIONS =====
     */

    fun onCaptionsToggled(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Separate from onTrackSelected, so an implementer tracking audio changes needs to override
     * this one.
     */
    fun onAudioTrackChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }


    /**
     * ===== ADVANCED ADS =====
     */

    enum class AdQuartile {
        /**
         * Only three quartile points exist here, so an ad's finish cannot arrive through this
         * enum; adding a value changes every exhaustive when over it in implementers.
         */
        FIRST, SECOND, THIRD
    }

    /**
     * Receives one of the three AdQuartile values; the empty default means implementers that
     * ignore ads need not handle quartiles at all.
     */
    fun onAdQuartileReached(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        adQuartile: AdQuartile
    ) {
    }


    /**
     * One of three player-state callbacks with the same arguments, kept apart so each state can be
     * overridden alone.
     */
    fun onPlayerIdle(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Same argument shape as onPlayerIdle and onPlayerPrepared.
     */
    fun onPlayerReady(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Same argument shape as onPlayerIdle and onPlayerReady.
     */
    fun onPlayerPrepared(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * The new speed is not passed; read it from trackingPlayerInfo.
     */
    fun onPlaybackSpeedChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Kept apart from onBufferingStarted; an implementer overriding only one of the two pairs sees
     * only that pair's events.
     */
    fun onRebufferStarted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }


    /**
     * Pairs with onRebufferStarted; the interface itself keeps no state, so matching starts to
     * ends is left to the implementer.
     */
    fun onRebufferEnded(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Carries no error or position argument, only player info and the snapshot.
     */
    fun onAdClicked(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Unlike the other callbacks this one receives no TrackingPlayerInfo, so implementers get only
     * the event name and the config snapshot and cannot read player state from the arguments.
     */
    fun onCustomEvent(
        eventName: String,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== MISC =====
     */

    fun onScreenViewed(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * No network details are passed; only player info and the snapshot.
     */
    fun onNetworkChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * The orientation is not passed as an argument.
     */
    fun onDeviceOrientationChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * The manifest itself is not passed; only player info and the snapshot.
     */
    fun onManifestLoaded(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * No license data is passed, only player info and the snapshot.
     */
    fun onLicenseAcquired(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== PLAYBACK =====
     */

    /**
     * Called when playback has started.
     */
    fun onPlaybackStarted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when playback has paused.
     */
    fun onPlaybackPaused(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when playback has resumed after being paused.
     */
    fun onPlaybackResumed(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when a playback error occurs.
     * @param trackingErrorInfo The error information.
     */
    fun onPlaybackError(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo
    ) {
    }

    /**
     * Called when playback has been stopped or the player has been released.
     */
    fun onPlaybackStopped(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when playback has reached the end of the media.
     */
    fun onPlaybackCompleted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== BUFFERING =====
     */

    /**
     * Called when the player starts buffering.
     */
    fun onBufferingStarted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when the player has finished buffering.
     */
    fun onBufferingEnded(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== SEEK =====
     */

    /**
     * Called when a seek operation has started.
     */
    fun onSeekStarted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when a seek operation has completed.
     */
    fun onSeekCompleted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== ADS =====
     */

    /**
     * Called when an ad break has started.
     */
    fun onAdBreakStarted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when an ad break has ended.
     */
    fun onAdBreakEnded(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when an individual ad has started.
     */
    fun onAdStarted(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when an individual ad has ended.
     */
    fun onAdEnded(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when an ad has been skipped by the user.
     */
    fun onAdSkipped(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== METADATA =====
     */


    /**
     * Called when ID3 metadata is found in the media stream.
     */
    fun onId3Metadata(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        id3: Id3Frame<*>,
    ) {
    }

    /**
     * ===== PLAYER CONTROLS =====
     */

    /**
     * Called when the playWhenReady state changes.
     *
     * @param playWhenReady The new playWhenReady value.
     */
    fun onPlayWhenReadyChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        playWhenReady: Boolean
    ) {
    }

    /**
     * Called when the player switches between playlist items or sources.
     * This happens when transitioning from one media item to another.
     */
    fun onPlaybackSwitched(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
    ) {
    }

    /**
     * Called when the player is muted or unmuted.
     */
    fun onMuteToggled(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== ADS (Extended) =====
     */

    /**
     * Called when an error occurs during ad playback.
     *
     * @param trackingErrorInfo Information about the ad error.
     */
    fun onAdError(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo,
    ) {
    }

    /**
     * ===== FULLSCREEN =====
     */

    /**
     * Called when the player enters fullscreen mode.
     */
    fun onFullscreenEntered(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when the player exits fullscreen mode.
     */
    fun onFullscreenExited(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== CUSTOM =====
     */

    /**
     * Called when a custom event is triggered.
     *
     * @param name The name of the custom event.
     */
    fun onCustomEventTracked(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig,
        name: String,
        isRadio: Boolean
    ) {
    }

    /**
     * ===== VOLUME =====
     */

    /**
     * Called when the player's volume changes.
     */
    fun onVolumeChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * Called when a new playlist item is displayed.
     */
    fun onPlaylistItemChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        snapshot: TrackerConfig
    ) {
    }

    /**
     * ===== NOTIFICATIONS FROM AviaTracking =====
     */

    fun onResourceLoad(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onResourceStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onResourceEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentLoad(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentPause(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentResume(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentProgress(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentSeekStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentSeekEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentBufferingStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentBufferingEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentDurationReady(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentSegmentLoad(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentSegmentStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onContentSegmentEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdLoad(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdManifest(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdPause(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdResume(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdProgress(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdSkip(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdTap(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdClick(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdSeekStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdSeekEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdBufferingStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdBufferingEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdPodLoad(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdPodStart(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAdPodEnd(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onLiveToVod(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onTicker(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onCdnChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onVideoBitRateChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAudioBitRateChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onFrameRateChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAppBackgrounded(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onAppForegrounded(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig
    ) {
    }

    fun onResourceError(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo
    ) {
    }

    fun onContentError(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig,
        trackingErrorInfo: TrackingErrorInfo
    ) {
    }

    fun onAdQuartile(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig,
        adQuartile: AdQuartile
    ) {
    }

    fun onId3Data(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig,
        id3: Id3Frame<*>
    ) {
    }

    fun onLiveEdgeChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig,
        liveEdge: Boolean
    ) {
    }

    fun onStateChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        config: TrackerConfig,
        name: String,
        playing: Boolean
    ) {
    }
}
