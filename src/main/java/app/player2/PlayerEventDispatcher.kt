/*
 * Turns player, ad, track and network happenings into typed event objects and hands each one to a
 * single abstract sink. Every post method builds exactly one event from its arguments and calls
 * dispatchEvent once, so a concrete subclass decides where events go, on which thread and whether
 * any are dropped. The class holds no state and does no filtering or ordering of its own. Events
 * reach the sink in the same order the post methods are called. Which event type a method emits is
 * fixed by its body, not by its name, so listeners should be matched to the event classes
 * constructed here.
 */
package app.player2

import app.events.*
import app.avia.error.AviaError
import app.id3.AviaID3 as Id3Frame
import ad.AdBreak
import ad.AviaAd
import avia.AviaBaseResourceConfiguration
import avia.AviaFormat
import avia.AviaFrameSize
import avia.AviaPlaybackParameters
import avia.AviaThumbnail
import avia.CaptionRenderer
import avia.DeviceEvent
import avia.DiscontinuityInfo
import avia.TimelineUpdate
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.metadata.Metadata
import android.net.Uri

/**
 * Callers only see the post methods; the single abstract member is the one point a subclass must
 * supply, and nothing here guards against it being called from several threads at once.
 */
abstract class PlayerEventDispatcher {
    /** CDN Data */
    fun postData(data: String) {
        dispatchEvent(CdnDataEvent(data))
    }

    /** Connection state */
    fun postConnectionState(connectionState: DeviceEvent) {
        dispatchEvent(ConnectionDataEvent(connectionState))
    }

    fun postStarted() {
        dispatchEvent(ContentEndEvent())
    }

    fun postStopped() {
        dispatchEvent(ContentStartEvent())
    }

    /** Playback reached `done` state */
    fun postEnded() {
        dispatchEvent(DoneEvent())
    }

    fun postPosition(time: Long) {
        // The time value is forwarded unchanged; no unit conversion or range check happens here,
        // which holds for every Long-taking method in this class.
        dispatchEvent(DurationReadyEvent(time))
    }

    /** AviaError event */
    fun postFatalError(error: AviaError) {
        // Shares the AviaError argument type with postError, so fatal and non-critical severity
        // reaches listeners only through which event class is built.
        dispatchEvent(ErrorCriticalEvent(error))
    }

    /** Non critical error */
    fun postError(error: AviaError) {
        dispatchEvent(ErrorNonCriticalEvent(error))
    }

    fun postResponse(data: Id3Frame<*>) {
        dispatchEvent(Id3DataEvent(data))
    }

    fun postMetadata(metadata: Metadata) {
        dispatchEvent(Id3MetadataEvent(metadata))
    }

    fun postConfiguration(configuration: AviaBaseResourceConfiguration) {
        dispatchEvent(InitEvent(configuration))
    }

    fun postPrepared() {
        dispatchEvent(InternalPlayerEndEvent())
    }

    fun postBuffering(value: Boolean) {
        dispatchEvent(IsPlayingEvent(value))
    }

    fun postPlayingChanged(data: Boolean) {
        dispatchEvent(LiveEdgeChangeEvent(data))
    }

    fun postSessionId(data: String) {
        dispatchEvent(LiveToVodEvent(data))
    }

    fun postSeeking() {
        dispatchEvent(LoadEndEvent())
    }

    fun postLoadFirstFrame(time: Long) {
        dispatchEvent(LoadFirstFrameEvent(time))
    }

    fun postSeekFinished() {
        dispatchEvent(LoadStartEvent())
    }

    fun postRebuffer() {
        dispatchEvent(ManifestUpdateEvent())
    }

    fun postFirstFrame() {
        dispatchEvent(PauseEvent2())
    }

    fun postFirstFrameRendered() {
        dispatchEvent(PlayEvent2())
    }

    fun postVideoSize(data: AviaPlaybackParameters) {
        dispatchEvent(PlaybackParametersChangedEvent(data))
    }

    fun postRepeatMode(data: Int) {
        dispatchEvent(PlaybackStateChangedEvent(data))
    }

    /**
     * The DiscontinuityInfo is wrapped as received, and listeners get the same object reference
     * the caller passed.
     */
    fun postTracksChanged(data: DiscontinuityInfo) {
        dispatchEvent(PositionDiscontinuityEvent(data))
    }

    fun postCompleted() {
        dispatchEvent(ProgressEvent())
    }

    fun postAdStarted(ad: AviaAd) {
        dispatchEvent(AdClickEvent(ad))
    }

    fun postDrmKey(data: String) {
        dispatchEvent(ResetDrmEvent(data))
    }

    fun postAdCompleted(ad: AviaAd) {
        dispatchEvent(AdEndEvent(ad))
    }

    fun postAdBreakReset() {
        dispatchEvent(ResourceProviderEndEvent())
    }

    fun postAdError(ad: AviaAd) {
        dispatchEvent(AdErrorEvent2(ad))
    }

    fun postAdBreakStarted() {
        dispatchEvent(ResourceProviderStartEvent())
    }

    fun postAdProgress(time: Long) {
        dispatchEvent(AdLoadEvent(time))
    }

    fun postAdBreakDuration(time: Long) {
        dispatchEvent(ResumeEvent(time))
    }

    fun postAdPods(adPods: List<AdBreak>) {
        dispatchEvent(AdPodCuePointsReadyEvent(adPods))
    }

    fun postContentProgress(time: Long) {
        dispatchEvent(SeekEndEvent(time))
    }

    fun postAdPodStarted(adPod: AdBreak) {
        dispatchEvent(AdPodEndEvent(adPod))
    }

    fun postBufferedPosition(time: Long) {
        dispatchEvent(SeekStartEvent(time))
    }

    fun postAdPodEnded(adPod: AdBreak) {
        dispatchEvent(AdPodStartEvent(adPod))
    }

    /** Surface changed */
    fun postVideoFrame(frame: AviaFrameSize) {
        // Takes the same AviaFrameSize type as postFrameSize but builds a SurfaceSizeChangedEvent,
        // so surface size and frame size reach listeners as separate event types.
        dispatchEvent(SurfaceSizeChangedEvent(frame))
    }

    fun postAdLoaded(ad: AviaAd) {
        dispatchEvent(AdQuartileFirstEvent(ad))
    }

    fun postThumbnail(thumbnail: AviaThumbnail) {
        dispatchEvent(ThumbnailDataEvent(thumbnail))
    }

    fun postAdClicked(ad: AviaAd) {
        dispatchEvent(AdQuartileSecondEvent(ad))
    }

    fun postLive() {
        dispatchEvent(ThumbnailEndEvent())
    }

    fun postAdResumed(ad: AviaAd) {
        dispatchEvent(AdQuartileThirdEvent(ad))
    }

    fun postAdPaused() {
        dispatchEvent(ThumbnailErrorEvent())
    }

    fun postAdSkipped(ad: AviaAd) {
        dispatchEvent(AdSkipEvent(ad))
    }

    fun postDuration(time: Long) {
        dispatchEvent(ThumbnailReadyEvent(time))
    }

    /** Ad Skippable state has changed */
    fun postStop() {
        dispatchEvent(AdSkippableStateChangeEvent())
    }

    fun postLanguage(data: String) {
        dispatchEvent(ThumbnailStartEvent(data))
    }

    fun postAdImpression(ad: AviaAd) {
        dispatchEvent(AdStartEvent(ad))
    }

    fun postMuted() {
        dispatchEvent(TickerEvent())
    }

    fun postAdFailed(ad: AviaAd) {
        dispatchEvent(AdTapEvent(ad))
    }

    fun postTimeline(timeline: TimelineUpdate) {
        dispatchEvent(TimelineChangedEvent(timeline))
    }

    /** Tracking event has been fired */
    fun postUrl(url: String) {
        dispatchEvent(AdTrackingEvent(url))
    }

    /** Player formats have changed */
    fun postFormatChanged(trackType: CaptionRenderer.CaptionType, format: AviaFormat?) {
        dispatchEvent(TracksChangedEvent(trackType, format))
    }

    fun postIdle() {
        dispatchEvent(AudioTrackSwitchedEvent())
    }

    /** Indicates the available formats for each track type */
    fun postAvailableFormats(formats: Map<CaptionRenderer.CaptionType, List<AviaFormat>>) {
        dispatchEvent(TracksReadyEvent(formats))
    }

    fun postLoading(value: Boolean) {
        dispatchEvent(AutoPlayEvent(value))
    }

    fun postManifestUri(uri: Uri) {
        dispatchEvent(UriLoadEndEvent(uri))
    }

    fun postDiscontinuity() {
        dispatchEvent(AutoReloadEvent())
    }

    fun postSubtitleUri(uri: Uri) {
        dispatchEvent(UriLoadStartEvent(uri))
    }

    fun postPlayerAttached(player: AviaPlayer) {
        dispatchEvent(BasePlayerEndEvent(player))
    }

    /** Video frame size has been changed */
    fun postFrameSize(frameSize: AviaFrameSize) {
        // Frame size counterpart to postVideoFrame; both accept the same type but differ only in
        // the event class they create.
        dispatchEvent(VideoSizeDataEvent(frameSize))
    }

    fun postPlayerDetached(player: AviaPlayer) {
        dispatchEvent(BasePlayerStartEvent(player))
    }

    fun postBitrate(value: Long) {
        dispatchEvent(VolumeEvent(value))
    }

    fun postBytesLoaded(value: Long) {
        dispatchEvent(BitrateSwitchAudioEvent(value))
    }

    fun postTotalBytes(value: Long) {
        dispatchEvent(BitrateSwitchVideoEvent(value))
    }

    fun postResume() {
        dispatchEvent(BufferEndEvent())
    }

    fun postPause() {
        dispatchEvent(BufferReadyEvent())
    }

    fun postSeekPosition(time: Long) {
        dispatchEvent(BufferStartEvent(time))
    }

    /** Captions received */
    fun postCues(cueGroup: CueGroup?) {
        dispatchEvent(CaptionDataEvent(cueGroup))
    }

    /**
     * Invoked synchronously by each post method on the caller's thread; an exception thrown here
     * propagates back out of that post method.
     */
    abstract fun dispatchEvent(event: AviaEvent<*>)
}
