/*
 * A mutable bag of playback settings for one item, in which -1 marks an unknown start position or
 * duration.
 */
package config

import app.player2.AviaPlayer
import media.model.DrmType
import media.model.StreamType

/**
 * What the engine plays for one item: its url, stream and manifest type, DRM, start position and
 * flags. In report-only mode engine errors are only reported, not recovered from.
 */
class ContentPlayerConfig {
    var url: String? = null
    var streamType: StreamType? = null
    var manifestType: AviaPlayer.ContentAssetType? = null
    var drmType: DrmType = DrmType.NONE
    /**
     * -1 means no start position was given.
     */
    var startPosition: Long = -1L
    var isStartPaused: Boolean = false
    var isLooping: Boolean = false
    var isCaptionsEnabled: Boolean = false
    var isAdContent: Boolean = false
    var isReportOnly: Boolean = false
    /** The item's duration when it is known before loading, else -1. */
    var duration: Long = -1L
    /**
     * This is a view over isStartPaused: setting isAutoPlay to false sets isStartPaused to true,
     * and the reverse.
     */
    var isAutoPlay: Boolean
        get() = !isStartPaused
        set(value) {
            isStartPaused = !value
        }
}
