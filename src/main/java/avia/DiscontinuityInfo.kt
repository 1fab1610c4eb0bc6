/*
 * Reason code plus old and new player positions of a position discontinuity.
 */
package avia

import com.google.android.exoplayer2.Player

class DiscontinuityInfo(
    private val reason: Int,
    private val oldPosition: Player.PositionInfo,
    private val newPosition: Player.PositionInfo
)
