package ads.vast

import com.google.ads.interactivemedia.v3.api.CuePoint

/**
 * The CuePoint class is utilized for specifying the starting point of scheduled ads.
 *
 * @param startTimeSec start time in seconds
 * @param durationSec CuePoint duration in seconds
 * @param isPlayed represents the CuePoint playing status
 */
class TimedCuePoint(startTimeSec: Long, durationSec: Double, isPlayed: Boolean) : CuePoint {
    /**
     * Start is built from whole seconds, so startMs is always a multiple of 1000.
     */
    private val startMs = startTimeSec * 1000
    /**
     * Fractional duration is truncated to whole ms: start 10 s, duration 2.5 s gives endMs 12500,
     * getEndTime 12.5.
     */
    private val endMs = startMs + (durationSec * 1000).toLong()
    private val played = isPlayed

    override fun getEndTime() = endMs / 1e3

    override fun getEndTimeMs() = endMs

    override fun getStartTime() = startMs / 1e3

    override fun getStartTimeMs() = startMs

    override fun isPlayed() = played

    override fun toString(): String {
        return "AviaCuePoint(\"startTime\": $startMs," +
                "\"endTime\": $endMs," +
                "\"isPlayed\": ${isPlayed()})"
    }
}
