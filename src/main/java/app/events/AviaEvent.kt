/*
 * Defines the sealed base for player events, where each subclass supplies its topic string through
 * getEventName, which comes from EventTopic, and carries one typed data value. Besides data, every
 * event holds mutable context fields (player info, resource configuration, error and a preview
 * flag). These start empty and can be filled after construction. TOPICS lists the topic strings so
 * they can be read without creating events. toString joins the topic and every field into one
 * line.
 */
package app.events

import app.avia.error.AviaError
import avia.AviaBaseResourceConfiguration
import avia.AviaPlayerInfo
import avia.events.EventTopic

/**
 * Because the class is sealed, subclasses must sit in this module and package, so a when over
 * AviaEvent can be exhaustive. data defaults to null, so no-argument subclasses such as
 * BufferEndEvent carry null, and it stays writable after construction.
 */
sealed class AviaEvent<T>(var data: T? = null) : EventTopic {
    /**
     * These context fields are not constructor parameters; they start as null or false and are
     * assigned afterwards, so readers must handle them unset.
     */
    var playerInfo: AviaPlayerInfo? = null
    var resourceConfiguration: AviaBaseResourceConfiguration? = null
    var error: AviaError? = null
    var preview: Boolean = false

    /**
     * TOPICS holds names as getEventName returns them, not class names: PauseEvent2 appears as
     * PauseEvent and PlayEvent2 as PlayEvent. The names are plain strings, so a mismatch between
     * this list and a subclass is not caught at compile time.
     */
    companion object {
        // NOTE (ALL_EVENTS) Make sure that you add any new events to this array.
        val TOPICS: List<String> = listOf(
            "AdClickEvent",
            "AdEndEvent",
            "AdErrorEvent",
            "AdFetchDataEvent",
            "AdFetchErrorEvent",
            "AdLoadEvent",
            "AdOverlayCollapseEvent",
            "AdOverlayDataEvent",
            "AdOverlayEndEvent",
            "AdOverlayEngagedEvent",
            "AdOverlayExpandEvent",
            "AdOverlayReadyEvent",
            "AdOverlayStartEvent",
            "AdOverlayVideoEndEvent",
            "AdPodCuePointsReadyEvent",
            "AdPodEndEvent",
            "AdPodStartEvent",
            "AdQuartileFirstEvent",
            "AdQuartileSecondEvent",
            "AdQuartileThirdEvent",
            "AdSkipEvent",
            "AdSkippableStateChangeEvent",
            "AdStartEvent",
            "AdTapEvent",
            "AdTrackingEvent",
            "AudioTrackSwitchedEvent",
            "AutoPlayEvent",
            "AutoReloadEvent",
            "BackgroundEvent",
            "BasePlayerEndEvent",
            "BasePlayerStartEvent",
            "BitrateSwitchAudioEvent",
            "BitrateSwitchVideoEvent",
            "BufferEndEvent",
            "BufferReadyEvent",
            "BufferStartEvent",
            "CaptionDataEvent",
            "CdnDataEvent",
            "ClipEndEvent",
            "ClipStartEvent",
            "ConnectionDataEvent",
            "ContentEndEvent",
            "ContentStartEvent",
            "CustomEvent",
            "DoneEvent",
            "DurationReadyEvent",
            "ErrorCriticalEvent",
            "ErrorNonCriticalEvent",
            "ForegroundEvent",
            "Id3DataEvent",
            "Id3MetadataEvent",
            "InitEvent",
            "InternalPlayerEndEvent",
            "IsPlayingEvent",
            "LiveEdgeChangeEvent",
            "LiveToVodEvent",
            "LoadEndEvent",
            "LoadFirstFrameEvent",
            "LoadStartEvent",
            "ManifestUpdateEvent",
            "PauseEvent",
            "PlaybackParametersChangedEvent",
            "PlaybackStateChangedEvent",
            "PlayEvent",
            "PositionDiscontinuityEvent",
            "ProgressEvent",
            "ResetDrmEvent",
            "ResetUriEvent",
            "ResourceProviderEndEvent",
            "ResourceProviderStartEvent",
            "ResumeEvent",
            "SeekEndEvent",
            "SeekStartEvent",
            "StateChangeEvent",
            "SurfaceSizeChangedEvent",
            "ThumbnailDataEvent",
            "ThumbnailEndEvent",
            "ThumbnailErrorEvent",
            "ThumbnailReadyEvent",
            "ThumbnailStartEvent",
            "TickerEvent",
            "TimelineChangedEvent",
            "TracksChangedEvent",
            "TracksReadyEvent",
            "UriLoadEndEvent",
            "UriLoadStartEvent",
            "VideoSizeDataEvent",
            "VolumeEvent",
        )
    }

    /**
     * Uses getEventName rather than the class name, so a PauseEvent2 prints as topic=PauseEvent;
     * unset fields print as null.
     */
    override fun toString(): String {
        return "AviaEvent(topic=${getEventName()}, data=$data, playerInfo=$playerInfo, resourceConfiguration=$resourceConfiguration, error=$error, preview=$preview)"
    }
}
