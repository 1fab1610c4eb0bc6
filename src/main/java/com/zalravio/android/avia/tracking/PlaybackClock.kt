/*
 * Declares two contracts: a sink the player writes position and duration into, and a hook through
 * which a tracker receives that sink.
 */
package com.zalravio.android.avia.tracking

/**
 * The playback position and duration, in milliseconds, as the player last reported them.
 */
interface PlaybackClockSource {
    fun setPositionMs(valueMs: Long)

    fun setDurationMs(valueMs: Long)
}

/**
 * A tracker that wants the playback clock gets it after prepare.
 */
interface PlaybackClockAware {
    fun setPlaybackClock(clock: PlaybackClockSource)
}
