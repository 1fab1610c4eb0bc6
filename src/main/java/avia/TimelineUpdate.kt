/*
 * Player timeline and its change reason code; either may be null.
 */
package avia

import com.google.android.exoplayer2.Timeline

class TimelineUpdate(
    private val timeline: Timeline?,
    private val reason: Int?
)
