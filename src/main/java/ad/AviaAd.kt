/*
 * Holds the metadata of one ad, with its break position, companion ads, wrapper chain, size,
 * bitrate and skip settings. Mutable fields are filled in one at a time through plain properties
 * or through the extra setters. clone() builds a copy that shares no mutable list or nested ad
 * object with the original.
 */
package ad

data class AviaAd @JvmOverloads constructor(
    val type: AdBreakPosition,
    val companionAds: List<CompanionAd> = ArrayList(),
    var duration: Long = 0,
    var index: Long = 0,
    var count: Long = 0,
    var adPod: AdBreak? = null,
    var adId: String? = null,
    var creativeId: String? = null,
    var creativeAdId: String? = null,
    var title: String? = null,
    var description: String? = null,
    var adWrapperIds: MutableList<String>? = null,
    var adWrapperSystems: MutableList<String>? = null,
    var adWrapperCreativeIds: MutableList<String>? = null,
    var adSystem: String? = null,
    var advertiserName: String? = null,
    var surveyUri: String? = null,
    var dealId: String? = null,
    var linear: Boolean = false,
    var skippable: Boolean = false,
    var height: Long = 0,
    var width: Long = 0,
    var bitrate: Long = 0,
    var trafficParameters: String? = null,
    var clickThroughUri: String? = null,
    var isUiDisabled: Boolean = false,
    var skipOffset: Long = 0,
    var uri: String? = null
) : Cloneable {

    /** Ids parsed from the creative ad id (see ads.AdIdUtils). */
    var adIdentifiers: List<String>? = null

    // Names the ad players set and read these under.
    fun isSkippable() = skippable
    /**
     * These setters widen Int arguments to the Long fields, so setPodPosition(2) stores index = 2L
     * and setTotalAds(3) stores count = 3L.
     */
    fun setPodPosition(position: Int) { index = position.toLong() }
    fun setTotalAds(total: Int) { count = total.toLong() }
    fun setVastMediaBitrate(vastMediaBitrate: Int) { bitrate = vastMediaBitrate.toLong() }
    fun setClickThroughUrl(url: String?) { clickThroughUri = url }
    fun setSurveyUrl(url: String?) { surveyUri = url }
    fun setTraffickingParameters(parameters: String?) { trafficParameters = parameters }
    fun setMediaUrl(url: String?) { uri = url }
    /**
     * toMutableList builds a new list, so later changes to the caller's list do not reach this ad.
     */
    fun setWrapperSystems(systems: List<String>) { adWrapperSystems = systems.toMutableList() }
    fun setWrapperIds(ids: List<String>) { adWrapperIds = ids.toMutableList() }
    fun setDisableUI(disabled: Boolean) { isUiDisabled = disabled }

    /**
     * copy() alone is shallow, so each companion ad and the pod are replaced by their own clone(),
     * and the three wrapper lists are copied into new lists.
     */
    public override fun clone(): AviaAd {
        return copy(
            companionAds = companionAds.map { it.clone() },
            adPod = adPod?.clone(),
            adWrapperIds = adWrapperIds?.toMutableList(),
            adWrapperSystems = adWrapperSystems?.toMutableList(),
            adWrapperCreativeIds = adWrapperCreativeIds?.toMutableList()
        ).also {
            // adIdentifiers is declared in the body rather than the constructor, so copy() drops
            // it and it must be set here; the same list reference is shared.
            it.adIdentifiers = adIdentifiers
        }
    }
}
