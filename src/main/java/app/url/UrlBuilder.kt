package app.url

/**
 * A builder for a url, with optional query params.
 * It contains a scheme, host, path and [QueryParams]
 */
abstract class UrlBuilder {

    protected open var scheme: String = ""
        protected set

    protected open var host: String = ""
        protected set

    protected open var path: String = ""
        protected set

    override fun toString(): String {

        val url = buildString {

            append(scheme)
            append("://")
            append(host)
            append(path)
        }
        // An empty query string adds no "?", so a URL with no non-null params ends at the path.
        val queryString = query.getQueryString()

        return if (queryString.isNotEmpty()) {
            "${url}?${queryString}"
        } else {
            url
        }
    }

    /**
     * Get the QueryParams
     */
    abstract val query: QueryParams
}
