/*
 * Holds one mutable snapshot of player state: playback position, buffering, tracks, formats, ads,
 * DRM configuration and statistics. Getters derive a display summary and an encryption flag from
 * these fields, and also expose positions under other names. clone() builds a copy in which the ad
 * lists, current pod, current ad and statistics are cloned, while track maps, formats and other
 * references are shared with the source.
 */
package avia

import ad.AdBreak
import ad.AviaAd
import app.player2.AviaPlayer
import media.TrackMap
import java.util.Locale

/**
 * Both names refer to the same class, so code may use either one.
 */
typealias AviaPlayerInfo = PlayerInfo

/**
 * As a data class, only constructor properties take part in equals, hashCode, toString and copy.
 * Properties declared in the body, such as bufferTargetMs, do not.
 */
data class PlayerInfo(
    var bufferSize: Long = 0,
    var absoluteDuration: Long = 0,
    var absolutePosition: Long = 0,
    var isPlaying: Boolean = false,
    var isLoading: Boolean = false,
    var isMuted: Boolean = false,
    var isBuffering: Boolean = false,
    var captionTracks: TrackMap<AviaFormat, SingleSource>? = null,
    var audioTracks: TrackMap<AviaFormat, SingleSource>? = null,
    var videoTracks: TrackMap<AviaFormat, SingleSource>? = null,
    var mediaFormat: AviaFormat? = null,
    var mediaFormatPresentationTime: Long = 0,
    var timeToFirstFrame: Long = 0,
    var videoFormat: AviaFormat? = null,
    var audioFormat: AviaFormat? = null,
    var speed: Double = 0.0,
    var bitrateEstimate: Long = 0,
    var manifestTimeForLive: AviaManifestTime? = null,
    var cdn: String? = null,
    var contentPosition: Long = 0,
    var contentDuration: Long = 0,
    var adPosition: Long = 0,
    var adPods: List<AdBreak>? = null,
    var adPod: AdBreak? = null,
    var ad: AviaAd? = null,
    var isLiveEdge: Boolean = false,
    var streamId: String? = null,
    var resourceConfiguration: AviaBaseResourceConfiguration? = null,
    var isBufferLoading: Boolean = false,
    var memoryUsage: Long = 0,
    var volume: Int = 100,
    var frameRate: Double = 0.0,
    var thumbnailMemoryUsage: Long = 0,
    var thumbnailFileUsage: Long = 0,
    var cacheFileUsage: Long = 0,
    var isStartPlayback: Boolean = false,
    var isOmidCalls: Boolean = false,
    var manifestRefreshInterval: Long = 0,
    var manifestDuration: Long = 0,
    var isMultiPeriod: Boolean = false,
    var droppedFrames: Long = 0,
    var frameSize: AviaFrameSize? = null,
    var playerSize: AviaFrameSize? = null,
    var maxVideoSize: Int = 0,
    var minBitrate: Long = 0,
    var maxBitrate: Long = 0,
    var isCriticalError: Boolean = false,
    var forcedCaption: String? = null,
    var mediaAssetStartTime: Long = 0,
    var tickerTimeDiff: Long = 0,
    var playerState: AviaPlayer.PlayerState? = null,
    var manifestType: AviaPlayer.ContentAssetType? = null,
    var bufferDuration: Long = 0,
    var combinedBitrate: Long = 0,
    var bestAudioTrack: String? = null,
    var mimeType: String? = null,
    var isSsai: Boolean = false,
    var isDebug: Boolean = false,
    var manifestMinBuffer: Long = 0,
    var isHdr: Boolean = false,
    var colorSpace: String? = null,
    var isColorRangeFull: Boolean = false,
    var statistics: AviaPlayerStatistics = AviaPlayerStatistics(),
    var liveOffset: Long = 0,
    var bufferedPosition: Long = 0,
    var isCustomABR: Boolean = false,
    var isFallback: Boolean = false
): Cloneable {

    // "<width>x<height>@<bitrate>", leaving out the parts that are unknown
    val summary: String?
        get() = listOfNotNull(
            frameSize?.let { "${it.width}x${it.height}" },
            videoFormat?.let {
                // Zero or negative bitrate yields null, which listOfNotNull drops. If frameSize is
                // also null, the list is empty and summary is null.
                when {
                    it.bitrate >= 1_000_000 -> "${"%.1f".format(Locale.US, it.bitrate / 1_000_000.0)}Mbps"
                    // 800_000 falls to the else branch and gives "800.0kbps".
                    it.bitrate <= 0 -> null
                    else -> "${"%.1f".format(Locale.US, it.bitrate / 1_000.0)}kbps"
                }
            }
        )
            .takeIf { it.isNotEmpty() }
            ?.joinToString("@")

    // Null when no resource configuration is set, otherwise the result of its DRM type's hasDrm().
    val isEncrypted: Boolean?
        get() = resourceConfiguration?.let { it.drmType.hasDrm() }

    /** Buffer (ms) the player wants before loading may stop; 0 when it sets none. */
    var bufferTargetMs: Long = 0

    // False for zero and also for any negative value.
    fun hasBufferTarget(): Boolean = bufferTargetMs > 0

    // Positions under the names the ad plug-ins read them by (ms). The current time is the
    // position in the played stream, ads included; the elapsed ad time is the position in the ad.
    fun getCurrentTime(): Long = absolutePosition

    fun getPosition(): Long = contentPosition

    fun getDuration(): Long = contentDuration

    fun getAdElapsedTime(): Long = adPosition

    // Returns the same value as getAdElapsedTime().
    fun getPlayheadPosition(): Long = adPosition

    // This and the next two body properties sit outside the constructor, so copy() resets them to
    // 0. clone() restores them by hand.
    var bufferedDurationMs: Long = 0
    var lastBitrateSampleTime: Long = 0
    var sampledBitrateEstimate: Long = 0

    // copy() copies constructor fields by reference. Only the ad structures and statistics are
    // replaced with their own clone() results.
    public override fun clone() = copy(
        adPods = adPods?.map { it.clone() },
        adPod = adPod?.clone(),
        ad = ad?.clone(),
        statistics = statistics.clone()
    ).also {
        // Any new body property must be carried over here, or clones lose its value.
        it.bufferTargetMs = bufferTargetMs
        it.bufferedDurationMs = bufferedDurationMs
        it.lastBitrateSampleTime = lastBitrateSampleTime
        it.sampledBitrateEstimate = sampledBitrateEstimate
    }
}
