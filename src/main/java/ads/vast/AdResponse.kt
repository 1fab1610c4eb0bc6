/*
 * Open base for ad responses that holds a nullable type tag and an error; reportError replaces any
 * earlier exception without throwing.
 */
package ads.vast

open class AdResponse {
    enum class AdResponseType {
        VMAP, VAST
    }

    var type: AdResponseType? = null
    var exception: Exception? = null

    fun reportError(ex: Exception) {
        exception = ex
    }

    override fun toString(): String {
        return "AviaVastBaseNode(" +
                "type=$type, " +
                "exception=$exception)"
    }
}
