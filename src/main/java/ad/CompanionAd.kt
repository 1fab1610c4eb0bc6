/*
 * Holds one companion ad's size and its nullable framework and resource; clone returns an equal
 * copy.
 */
package ad

/**
 * A companion ad shown beside the linear ad: its size, API framework and resource.
 */
data class CompanionAd(
    val height: Int,
    val width: Int,
    val apiFramework: String?,
    val resourceValue: String?
) : Cloneable {

    public override fun clone(): CompanionAd = copy()
}
