/*
 * An immutable width and height pair that can tell whether it reaches UHD in both dimensions.
 */
package avia

import media.model.Resolution

data class AviaFrameSize(
    val width: Long,
    val height: Long
) : Cloneable {

    public override fun clone(): AviaFrameSize {
        return copy()
    }

    /**
     * Both sides must meet the UHD bound, so a frame that is wide enough but too short still gives
     * false.
     */
    val isAtLeastUhd: Boolean
        get() = width >= Resolution.UHD.width && height >= Resolution.UHD.height
}
