/*
 * Warms Glide's cache with a bitmap for an image URL without displaying it. The URL first gets
 * resize and format query parameters from ImageUrls.withResizeParams. The preload uses the given
 * image size only when both width and height are set, and otherwise uses Glide's default size.
 */
package app.image2

import android.content.Context
import app.image.ImageUrls

class GlideImageLoader(
    context: Context,
) : ImageLoader {
    private val appContext = context.applicationContext

    override fun load(
        uri: String,
        properties: ImageLoader.Properties?,
    ) {
        val targetUri =
            ImageUrls.withResizeParams(
                url = uri,
                width = properties?.queryWidth,
                height = properties?.queryHeight,
                format = properties?.queryFormat,
            )
        if (properties?.imageWidth == null || properties.imageHeight == null) {
            com.bumptech.glide.Glide
                .with(appContext)
                .asBitmap()
                .load(targetUri)
                .preload()

            return
        }
        com.bumptech.glide.Glide
            .with(appContext)
            .asBitmap()
            .load(targetUri)
            .preload(properties.imageWidth, properties.imageHeight)
    }
}
