/*
 * Holds the last known player state pushed in through plain setters and hands it back through the
 * IPlayerListener getters, while the EventBus base lets the same object carry events. No getter
 * computes anything, so callers must call the setters as playback changes. Each getter reads one
 * nullable field and maps null to a fixed fallback. Duration and MIME type pass null through,
 * numeric source values fall back to -1, position falls back to 0 and the two flags to false.
 * Every holdback, target-duration and manifest or program time getter returns a constant 0.
 */
package com.zalravio.android.avia.tracking.mux

import com.mux.stats.sdk.core.events.EventBus
import com.mux.stats.sdk.muxstats.IPlayerListener

internal class PlayerListener : EventBus(), IPlayerListener {
    /**
     * See [IPlayerListener.getCurrentPosition]
     */
    private var position: Long? = 0L

    /**
     * See [IPlayerListener.getSourceDuration]
     */
    private var duration: Long? = null

    /**
     * See [IPlayerListener.getSourceWidth]
     */
    private var videoSourceWidth: Int? = null

    /**
     * See [IPlayerListener.getSourceHeight]
     */
    private var videoSourceHeight: Int? = null

    /**
     * See [IPlayerListener.getSourceAdvertisedBitrate]
     */
    private var sourceBitrate: Int? = null

    /**
     * See [IPlayerListener.getSourceAdvertisedFramerate]
     */
    private var sourceFrameRate: Float? = null

    /**
     * See [IPlayerListener.getMimeType]
     */
    var assetMimeType: String? = null

    /**
     * See [IPlayerListener.isPaused]
     */
    private var paused: Boolean? = false

    /**
     * See [isBuffering]
     */
    private var buffering: Boolean? = false

    /**
     * Each setter overwrites one field without checks, and null is never what the reader sees for
     * fields with a fallback; for example, setVideoSourceWidth(null) makes getSourceWidth() return
     * -1.
     */
    fun setPosition(value: Long?) { position = value }

    fun setDuration(value: Long?) { duration = value }

    fun setVideoSourceWidth(value: Int?) { videoSourceWidth = value }

    fun setVideoSourceHeight(value: Int?) { videoSourceHeight = value }

    fun setSourceBitrate(value: Int?) { sourceBitrate = value }

    fun setSourceFrameRate(value: Float?) { sourceFrameRate = value }

    fun setPaused(value: Boolean?) { paused = value }

    fun setBuffering(value: Boolean?) { buffering = value }

    /**
     * See [IPlayerListener.getCurrentPosition]
     */
    override fun getCurrentPosition(): Long {
        // A null position, whether set or initial, reads as 0 so the non-null Long return type
        // holds.
        return position ?: 0L
    }

    /**
     * See [IPlayerListener.getSourceDuration]
     */
    override fun getSourceDuration(): Long? {
        return duration
    }

    /**
     * See [IPlayerListener.getSourceWidth]
     */
    override fun getSourceWidth(): Int? {
        return videoSourceWidth ?: -1
    }

    /**
     * See [IPlayerListener.getSourceHeight]
     */
    override fun getSourceHeight(): Int? {
        return videoSourceHeight ?: -1
    }

    /**
     * See [IPlayerListener.getPlayerViewWidth]
     */
    override fun getPlayerViewWidth(): Int {
        // Reads the same fields as getSourceWidth and getSourceHeight, so view size and source
        // size always report equal values here.
        return videoSourceWidth ?: -1
    }

    /**
     * See [IPlayerListener.getPlayerViewHeight]
     */
    override fun getPlayerViewHeight(): Int {
        return videoSourceHeight ?: -1
    }

    /**
     * See [IPlayerListener.getSourceAdvertisedBitrate]
     */
    override fun getSourceAdvertisedBitrate(): Int? {
        return sourceBitrate ?: -1
    }

    /**
     * See [IPlayerListener.getSourceAdvertisedFramerate]
     */
    override fun getSourceAdvertisedFramerate(): Float? {
        return sourceFrameRate ?: -1f
    }

    /**
     * See [IPlayerListener.getMimeType]
     */
    override fun getMimeType(): String? {
        return assetMimeType
    }

    /**
     * See [IPlayerListener.isPaused]
     */
    override fun isPaused(): Boolean {
        return paused ?: false
    }

    override fun isBuffering(): Boolean {
        return buffering ?: false
    }

    /**
     * See [IPlayerListener.getVideoHoldback]
     */
    override fun getVideoHoldback(): Long? {
        // Fixed at 0 regardless of any setter; no field backs this getter or the four below it.
        return 0L
    }

    /**
     * See [IPlayerListener.getVideoPartHoldback]
     */
    override fun getVideoPartHoldback(): Long? {
        return 0L
    }

    override fun getVideoPartTargetDuration(): Long? {
        return 0L
    }

    override fun getVideoTargetDuration(): Long? {
        return 0L
    }

    override fun getPlayerManifestNewestTime(): Long? {
        return 0L
    }

    override fun getPlayerProgramTime(): Long? {
        return 0L
    }
}
