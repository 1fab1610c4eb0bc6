/*
 * Fixed-key setters fill the inherited query params, while customParams collects targeting pairs
 * separately. Both outputs below add those pairs as one cust_params entry, and only when the
 * nested query is non-empty.
 */
package adrequest

import app.url.QueryParams
import java.net.URLEncoder

/**
 * Ad server (GAM) request keys. Custom targeting key-values are kept apart and sent as one
 * encoded cust_params value.
 */
open class AdRequestParams : QueryParams() {
    val customParams = CustomParams()

    fun setVideoId(value: String?) = put("vid", value)
    fun setLimitAdTracking(value: String?) = put("is_lat", value)
    fun setOptOut(value: String?) = put("npa", value)
    fun setAdId(value: String?) = put("rdid", value)
    fun setIdType(value: String?) = put("idtype", value)

    override fun getNonNullParams(): Map<String, String> {
        val custom = customParams.getQueryString()
        // The nested string is left unencoded here; only getQueryString encodes it.
        return if (custom.isEmpty()) super.getNonNullParams() else super.getNonNullParams() + ("cust_params" to custom)
    }

    override fun getQueryString(): String {
        val custom = customParams.getQueryString()
        val base = super.getQueryString()
        if (custom.isEmpty()) return base
        // Encoded again so the nested & and = become %26 and %3D and are not read as top-level
        // separators.
        val encoded = "cust_params=" + URLEncoder.encode(custom, "UTF-8")
        return if (base.isEmpty()) encoded else "$base&$encoded"
    }

    class CustomParams : QueryParams() {
        fun setViewGuid(value: String?) = put("vguid", value)
        fun addParam(key: String, value: String?) = put(key, value)
    }
}
