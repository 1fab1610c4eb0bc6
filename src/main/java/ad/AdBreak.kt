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
}
