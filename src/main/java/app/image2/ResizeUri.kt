/*
 * Holds a URI string plus an optional width and height, and turns URIs that carry the resize
 * scheme prefix into plain URIs with size query parameters. Equality and hashing cover all three
 * fields, while toString returns the stored string unchanged, not the built one.
 */
package app.image2

import android.net.Uri
import java.util.Objects

class ResizeUri(
    private var uri: String,
) {
    private var width: Int? = null
    private var height: Int? = null

    fun setHeight(height: Int?) {
        this.height = height
    }

    fun setWidth(width: Int?) {
        this.width = width
    }

    override fun equals(other: Any?): Boolean {
        if (other is ResizeUri) {
            if (uri != other.uri) return false
            if (width != other.width) return false
            if (height != other.height) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int = Objects.hash(uri, width, height)

    override fun toString(): String = uri

    fun buildUri(): String {
        if (!uri.startsWith("resize://")) return uri

        val parsed = Uri.parse(uri.substringAfter("resize://"))
        return parsed
            .buildUpon()
            .apply {
                width?.let { appendQueryParameter("width", it.toString()) }
                height?.let { appendQueryParameter("height", it.toString()) }
            }.apply {
                if (width != null || height != null) {
                    appendQueryParameter("format", "webp")
                }
            }.build()
            .toString()
    }

    companion object
}
