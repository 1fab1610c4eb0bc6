/*
 * Holds VAST ads and an optional version alongside the shared AdResponse fields; addAd appends to
 * the list in call order.
 */
package ads.vast

class VastResponse(
    val ads: MutableList<VastAd> = mutableListOf(),
    var version: String? = null
) : AdResponse() {

    fun addAd(ad: VastAd) {
        ads += ad
    }

    /**
     * Only ads and version are compared, so the inherited type and exception are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VastResponse) return false
        if (ads != other.ads) return false
        if (version != other.version) return false
        return true
    }

    override fun hashCode(): Int {
        var result = ads.hashCode()
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AviaVastNode(" +
                "parent=${super.toString()}, " +
                "ads=$ads, " +
                "version=$version)"
    }
}
