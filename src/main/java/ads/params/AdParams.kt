/*
 * Builds an ad request query string from three kinds of section, each a map of optional string
 * values: the top-level ad fields, the nested freewheel fields, and any number of child sections.
 * getQueryString writes the top-level pairs, then ';', then the freewheel section, then ';', then
 * each child section followed by its own ';'. Entries whose value is null are left out. The setter
 * methods are aliases that write the same map entries as the properties. AdTagParser fills these
 * objects by reading such a string back.
 */
package ads.params

import android.net.Uri
import app.url.QueryParams

// Each delegated property is stored in the params map under its own name.
class AdParams : QueryParams() {
	var asnw: String? by params
	var caid: String? by params
	var csid: String? by params
	var flag: String? by params
	var metr: String? by params
	var nw: String? by params
	var prof: String? by params
	var pvrn: String? by params
	var resp: String? by params
	var ssnw: String? by params
	var vprn: String? by params
	var vdur: String? by params
	/**
	 * This section is always written second, even when empty, so with no values set at all the
	 * output is ";;".
	 */
	val freewheel = FreewheelParams()
	/**
	 * Each entry becomes one extra section after the freewheel section, in list order.
	 */
	private val children = ArrayList<QueryParams>()

	/**
	 * Returns the list itself, not a copy, so callers can index into it and add to it.
	 */
	fun getChildren() = children

	/**
	 * Only ever adds an empty section; AdTagParser calls this until the index it needs exists,
	 * then fills the entry through put.
	 */
	fun addChild() {
		children.add(EmptyParams())
	}

	fun setVideoId(value: String?) { caid = value }
	fun setSiteSection(value: String?) { csid = value }
	fun setDuration(value: String?) { vdur = value }
	fun setFlags(value: String?) { flag = value }

	/**
	 * Values are URI-encoded but keys are not. With only caid set to "1", freewheel site set to
	 * "x" and one empty child, the result is "caid=1;site=x;;".
	 */
	override fun getQueryString(): String {
		var result = params.filterValues { it != null }
		.map { (key, value) -> key + "=" + Uri.encode(value) }
		.joinToString("&") + ";" + freewheel.getQueryString() + ";"

		for (child in children) {
			result = result + child.getQueryString() + ";"
		}

		return result
	}

	/**
	 * Encodes one section the same way as the top level, without any ';' separators.
	 */
	open class BaseParams : QueryParams() {
		override fun getQueryString(): String = params.filterValues { it != null }
		.map { (key, value) -> key + "=" + Uri.encode(value) }
		.joinToString("&")
	}

	class FreewheelParams : BaseParams() {
		var _fw_continuous_play: String? by params
		var _fw_did: String? by params
		var _fw_h_referer: String? by params
		var _fw_is_lat: String? by params
		var _fw_nielsen_app_id: String? by params
		var _fw_npa: String? by params
		var _fw_vcid2: String? by params
		var _fw_us_privacy: String? by params
		var _fw_gdpr_consent: String? by params
		var cpPre: String? by params
		var cpsession: String? by params
		var description_url: String? by params
		var feat: String? by params
		var ifa: String? by params
		var sb: String? by params
		var session: String? by params
		var show: String? by params
		var site: String? by params
		var subses: String? by params
		var sz: String? by params
		var vguid: String? by params
		var playername_version: String? by params
		var ima_sdkv: String? by params
		var live_asset_id: String? by params
		var givn: String? by params
		var gpp: String? by params
		var gpp_sid: String? by params

		/**
		 * Reads and writes the same map entry as _fw_us_privacy.
		 */
		var usPrivacy: String?
			get() = _fw_us_privacy
			set(value) { _fw_us_privacy = value }

		fun setViewGuid(value: String?) { vguid = value }
		fun setContinuous(value: String?) { _fw_continuous_play = value }
		fun setGuid(value: String?) { _fw_nielsen_app_id = value }
		fun setLimitAdTracking(value: String?) { _fw_is_lat = value }
		fun setAdId(value: String?) { _fw_did = value }
		fun setNonce(value: String?) { givn = value }
		/**
		 * The property gpp already produces a JVM setter named setGpp(String), so this method
		 * needs another JVM name to avoid a clash.
		 */
		@JvmName("setGppString") fun setGpp(value: String?) { gpp = value }
		fun setGppSid(value: String?) { gpp_sid = value }
		fun setTcf(value: String?) { _fw_gdpr_consent = value }
		/**
		 * Stores any key, including names that have no property here, through the inherited put.
		 */
		fun addParam(key: String, value: String?) = put(key, value)
	}

	/**
	 * Has no named properties, so all of its keys come from put.
	 */
	class EmptyParams : BaseParams()
}
