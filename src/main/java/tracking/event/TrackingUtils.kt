/*
 * Converts player state to a tracking position in seconds: elapsed playback time for live streams,
 * wall-clock time minus the distance behind the live edge for DVR, and otherwise the content
 * position.
 */
package tracking.event

import logging.Logger
import timing.Clock

fun TrackingPlayerInfo.getPositionSeconds(): Long {
    return if (isLive) {
        contentPlaybackElapsed / 1000L
    } else if (isDvr) {

        // content position and duration are in milliseconds
        val position = contentInfo?.position?.div(1000) ?: -1
        val duration = contentInfo?.duration?.div(1000) ?: -1

        // For example, 3,000 s into 3,600 s is 600 s behind the live edge. A missing value (-1), a
        // value above 86,400 s, or a position not before the duration counts as 0 s behind.
        val behindLiveSeconds = if (position in 0..<24 * 3600 + 1 &&
            duration in 0..<24 * 3600 + 1 &&
            position < duration
        ) {
            duration - position
        } else 0

        Clock.currentTimeSeconds() - behindLiveSeconds
    } else {
        (contentInfo?.position)?.div(1000) ?: {
            Logger.log("trackingPlayerInfo.contentInfo?.position is null")
            0L
        }()
    }
}
