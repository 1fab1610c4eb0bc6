/*
 * Holds the query parameters for an IMA ad request in one params map. Most properties use an
 * imafw_ prefix and are stored under their own names. Three keys contain '-', which a property
 * name can't hold, so they are written directly with params.put. The setter methods and usPrivacy
 * are aliases for those same entries. toParamString returns the string built by the inherited
 * getQueryString, which this class does not override.
 */
package ads.params

import app.url.QueryParams

// Each delegated property is stored in the params map under its own name.
class ImaParams : QueryParams() {
	var imafw_caid: String? by params
	var imafw_csid: String? by params
	var imafw__fw_continuous_play: String? by params
	var imafw__fw_did: String? by params
	var imafw__fw_h_referer: String? by params
	var imafw__fw_is_lat: String? by params
	var imafw__nielsen_app_id: String? by params
	var imafw__fw_vcid2: String? by params
	var imafw__fw_us_privacy: String? by params
	var npa: String? by params
	var imafw_cpPre: String? by params
	var imafw_cpsession: String? by params
	var imafw_description_url: String? by params
	var imafw_feat: String? by params
	var imafw_ifa: String? by params
	var imafw_ima_sdkv: String? by params
	var imafw_live_asset_id: String? by params
	var imafw_playername_version: String? by params
	var imafw_sb: String? by params
	var imafw_session: String? by params
	var imafw_show: String? by params
	var imafw_site: String? by params
	var imafw_subses: String? by params
	var imafw_sz: String? by params
	var imafw_vguid: String? by params
	var imafw_gpp: String? by params
	var imafw_gpp_sid: String? by params
	var imafw_gdpr_consent: String? by params

	/**
	 * Writes under "dai-ot", a key no property can name because of the '-'.
	 */
	fun setOt(value: String?) {
		params.put("dai-ot", value)
	}

	fun setOv(value: String?) {
		params.put("dai-ov", value)
	}

	// Values outside 1..10000 clear the parameter
	fun setApto(value: Int?) {
		// For example, 10000 is stored as "10000", while 0 or 10001 stores null under "dai-apto".
		putApto(value?.takeIf { it in IntRange(1, 10000) }?.toString())
	}

	private fun putApto(value: String?) {
		params.put("dai-apto", value)
	}

	/**
	 * Reads and writes the same entry as imafw__fw_us_privacy.
	 */
	var usPrivacy: String?
		get() = imafw__fw_us_privacy
		set(value) { imafw__fw_us_privacy = value }

	fun setSiteSection(value: String?) { imafw_csid = value }
	fun setViewGuid(value: String?) { imafw_vguid = value }
	fun setVideoId(value: String?) { imafw_caid = value }
	fun setContinuous(value: String?) { imafw__fw_continuous_play = value }
	fun setSdkVersion(value: String?) { imafw_ima_sdkv = value }
	fun setAppVersion(value: String?) { imafw_playername_version = value }
	fun setLimitAdTracking(value: String?) { imafw__fw_is_lat = value }
	/**
	 * Writes npa, which unlike most keys here has no imafw_ prefix.
	 */
	fun setOptOut(value: String?) { npa = value }
	fun setGpp(value: String?) { imafw_gpp = value }
	fun setGppSid(value: String?) { imafw_gpp_sid = value }
	fun setTcf(value: String?) { imafw_gdpr_consent = value }
	/**
	 * Stores any key through the inherited put, including keys that have no property here.
	 */
	fun addParam(key: String, value: String?) = put(key, value)
	fun toParamString(): String = getQueryString()
}
