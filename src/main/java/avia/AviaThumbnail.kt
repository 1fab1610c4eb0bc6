/*
 * Serializable thumbnail for a playback position, with image size, cache flag and processing time.
 */
package avia

import android.graphics.Bitmap
import app.bitmap.BitmapSerializer

/**
 * The Bitmap field is encoded through BitmapSerializer.
 */
@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.zalravio.android.avia.player.dao.AviaThumbnail")
data class AviaThumbnail(
    val position: Long,
    @kotlinx.serialization.Serializable(with = BitmapSerializer::class)
    val image: Bitmap,
    val isCache: Boolean,
    val width: Long,
    val height: Long,
    val processingTime: Long
) {
    class Defaults
}
