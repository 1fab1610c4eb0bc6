/*
 * Holds a VMAP response's ad breaks and tracking entries in two mutable lists that callers can
 * also change directly; addAdBreak appends in call order.
 */
package ads.vast

class VmapResponse(
    val adBreaks: MutableList<VastAdBreak> = mutableListOf(),
    val tracking: MutableList<VastTracking> = mutableListOf()
) : AdResponse() {

    fun addAdBreak(vmapAdBreakNode: VastAdBreak) {
        adBreaks += vmapAdBreakNode
    }

    /**
     * Lists must match element by element and in order, while the inherited type and exception are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VmapResponse) return false
        if (adBreaks != other.adBreaks) return false
        if (tracking != other.tracking) return false
        return true
    }

    /**
     * Combines the same two lists that equals compares.
     */
    override fun hashCode(): Int {
        var result = adBreaks.hashCode()
        result = 31 * result + tracking.hashCode()
        return result
    }

    override fun toString(): String {
        return "AviaVmapNode(" +
                "parent=${super.toString()}, " +
                "adBreaks=$adBreaks, " +
                "tracking=$tracking)"
    }
}
