package app.url

import androidx.collection.ArrayMap

/**
 * A data store for the query params of a URL.
 * Stores key value pairs. If a key does not exist, the returned value will be null.
 */
abstract class QueryParams {

    /**
     * Lookups through getValue return null for a missing key instead of throwing, because of
     * withDefault.
     */
    protected val params: MutableMap<String, String?> = ArrayMap<String, String?>()
        .withDefault { null }

    /**
     * Set the key value pair
     * @param key the key
     * @param value the value
     */
    fun put(key: String, value: String?) {
        // Putting a null value keeps the key but leaves it out of the query string.
        params[key] = value
    }

    /**
     * Get a map of the query parameters, with any null values filtered out.
     */
    open fun getNonNullParams(): Map<String, String> {

        val definedParams = mutableMapOf<String, String>()

        params.forEach {

            it.value?.let { value ->

                definedParams[it.key] = value
            }
        }

        return definedParams.toMap()
    }

    /**
     * Get the query string representation of all the params
     */
    open fun getQueryString(): String {

        // Keys and values are joined as given, with no URL encoding; for example a=1 and b=2 give
        // "a=1&b=2".
        return getNonNullParams().map {

            "${it.key}=${it.value}"

        }.joinToString("&")
    }
}
