/*
 * Holds one break's position, times, played flag and pod numbers in mutable fields. clone is
 * copy(), and every field is a value or an enum, so changing the clone leaves the original alone.
 * The second accessor set writes the same fields.
 */
package ad

/**
 * One ad break (pod). startTime and duration are in ms; -1 means not known yet. index and count
 * are null when the ad SDK has not reported them.
 */
data class AdBreak(
    var position: AdBreakPosition,
    var startTime: Long,
    var duration: Long,
    var isPlayed: Boolean,
    var index: Int?,
    var count: Int?,
    val isClientSide: Boolean
) : Cloneable {

    public override fun clone(): AdBreak = copy()

    // Names the client-side (IMA) ad player uses for the same fields.
    fun getType(): AdBreakPosition = position
    fun getTime(): Long = startTime
    fun setTime(time: Long) { startTime = time }
    fun setMaxDuration(maxDuration: Long) { duration = maxDuration }
    fun setPodIndex(podIndex: Int) { index = podIndex }
    fun setTotalAds(totalAds: Int) { count = totalAds }
    /**
     * setTotalAds and setAdCount both write count, so the last call wins.
     */
    fun setAdCount(adCount: Int) { count = adCount }
}
