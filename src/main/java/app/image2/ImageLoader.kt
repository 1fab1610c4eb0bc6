/*
 * Contract for loading an image by URI; Properties defaults the query format to webp and every
 * other field to null.
 */
package app.image2

interface ImageLoader {
    fun load(
        uri: String,
        properties: Properties?,
    )

    data class Properties(
        val queryWidth: Int? = null,
        val queryHeight: Int? = null,
        val queryFormat: String? = "webp",
        val imageWidth: Int? = null,
        val imageHeight: Int? = null,
    )
}
