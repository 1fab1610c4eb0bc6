/*
 * setUrl takes a template's scheme, authority (with any port) and path, and puts its query pairs
 * into params, which query returns.
 */
package adrequest

import app.url.QueryParams
import app.url.UrlBuilder
import java.net.URL

/**
 * An ad tag URL from a template: setUrl takes the scheme, host, path and query pairs (kept as
 * written), and further parameters go into params.
 */
class AdTagRequest : UrlBuilder() {
    val params = AdRequestParams()

    override val query: QueryParams
        get() = params

    fun setUrl(url: String) {
        val parsed = URL(url)
        scheme = parsed.protocol
        host = parsed.authority
        path = parsed.path
        parsed.query?.split("&")?.forEach { pair ->
            val keyValue = pair.split("=", limit = 2)
            if (keyValue[0].isNotEmpty()) {
                params.put(keyValue[0], keyValue.getOrElse(1) { "" })
            }
        }
    }
}
