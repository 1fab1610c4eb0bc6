package app.image

import android.net.Uri

object ImageUrls {
    private const val RESIZE_SCHEME = "resize://"
    private const val FORMAT_QUERY = "format"

    /**
     * Appends positive width/height query params and, when a format is given, a format param.
     */
    fun withResizeParams(url: String, width: Int?, height: Int?, format: String? = "webp"): String {
        // Width and height are added only when positive, so null, zero or negative sizes leave the
        // URL without that parameter.
        val builder = Uri.parse(url).buildUpon()
        if (width != null && width > 0) {
            builder.appendQueryParameter("width", width.toString())
        }
        if (height != null && height > 0) {
            builder.appendQueryParameter("height", height.toString())
        }
        // Any non-null format adds the parameter; passing null is the only way to omit it.
        format?.let { builder.appendQueryParameter(FORMAT_QUERY, it) }
        return builder.build().toString()
    }

    /**
     * Strips the resize:// prefix; other URLs are returned unchanged.
     */
    fun stripResizePrefix(imageUrl: String): String =
        if (imageUrl.startsWith(RESIZE_SCHEME)) {
            imageUrl.removePrefix(RESIZE_SCHEME)
        } else {
            imageUrl
        }
}
