/*
 * Holds optional details of one ad for tracking events; every field is nullable and defaults to
 * null. It is serialized with kotlinx.serialization under a fixed serial name, so the encoded type
 * name does not depend on the Kotlin package. Equality, hashing and toString are written by hand
 * over all eight fields, private ones included, which gives data-class value semantics.
 */
package tracking.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalravio.android.avia.tracking.event.TrackingAdInfo")
class TrackingAdInfo(
    private val index: Int? = null,

    val position: Long? = null,

    val duration: Long? = null,

    val id: String? = null,

    private val title: String? = null,

    val resourceUrl: String? = null,

    private val clickUrl: String? = null,

    private val system: String? = null
) {

    /**
     * Fields are combined in declaration order as 31 * result + hash, with null counting as 0. For
     * example, all fields null gives 0, and only index = 1 gives 31^7.
     */
    override fun hashCode(): Int {
        var result = index?.hashCode() ?: 0
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (resourceUrl?.hashCode() ?: 0)
        result = 31 * result + (clickUrl?.hashCode() ?: 0)
        result = 31 * result + (system?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingAdInfo) return false

        if (index != other.index) return false
        if (position != other.position) return false
        if (duration != other.duration) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (resourceUrl != other.resourceUrl) return false
        if (clickUrl != other.clickUrl) return false
        if (system != other.system) return false

        return true
    }

    override fun toString(): String {
        return "TrackingAdInfo(index=$index, position=$position, duration=$duration, id=$id, title=$title, resourceUrl=$resourceUrl, clickUrl=$clickUrl, system=$system)"
    }

}
