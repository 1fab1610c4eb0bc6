/*
 * Wraps encoded image bytes as a serializable value under a fixed serial name. equals and hashCode
 * compare array contents, because the data-class defaults would compare array references.
 */
package app.bitmap

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalravio.android.avia.player.dao.serializer.SerializableBitmap")
data class SerializableBitmap(val bytes: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SerializableBitmap
        return bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }
}
