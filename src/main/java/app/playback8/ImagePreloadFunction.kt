/*
 * Warms the image loader for the hero row: each hero item's 16x9 base image is loaded with sizes
 * read from resources. The catalog is returned unchanged, so this step can sit in a map chain.
 */
package app.playback8

import app.image2.ImageLoader
import app.image2.ImageDimens
import logging.Logger
import com.renvivex.common.dto.ks.Catalog
import io.reactivex.rxjava3.functions.Function
import app.support2.ResourceRepository

class ImagePreloadFunction(
    private val resourceRepository: ResourceRepository,
    private val imagePreloader: ImageLoader,
) : Function<Catalog, Catalog> {

    override fun apply(catalog: Catalog): Catalog {
        Logger.log("[CSV-5810] ImagePreloadFunction apply here")
        // A catalog with no page or no hero items has nothing to preload and passes straight
        // through.
        val rowItems = catalog.page?.hero?.items ?: return catalog
        val imageProps = with(resourceRepository) {
            ImageLoader.Properties(
                queryWidth = getInt(ImageDimens.IMAGE_WIDTH),
                queryHeight = getInt(ImageDimens.IMAGE_HEIGHT),
                imageHeight = getInt(ImageDimens.IMAGE_HEIGHT)
            )
        }
        rowItems.forEach { rowItem ->
            rowItem.video?.about?.images?.baseImage16X9?.let {
                imagePreloader.load(it, imageProps)
            }
        }
        return catalog
    }
}
