/*
 * Serializable pair of a manifest time value and the name of its time zone.
 */
package avia

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.zalravio.android.avia.player.dao.AviaManifestTime")
data class AviaManifestTime(val time: Long, val timeZone: String) : Cloneable {
    public override fun clone(): AviaManifestTime = copy()
}
