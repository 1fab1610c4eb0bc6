/*
 * Extends AdRequestParams with three more keys; each setter just puts its value under a fixed key,
 * like the inherited ones.
 */
package adrequest

/**
 * Ad tag parameters for a stream request (DAI/IMA), with the DAI keys.
 */
class AdRequestBuilder : AdRequestParams() {
    fun setOt(value: String?) = put("dai-ot", value)
    fun setOv(value: String?) = put("dai-ov", value)
    fun setAdUnit(value: String?) = put("iu", value)
}
