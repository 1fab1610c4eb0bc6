package avia

import java.util.HashMap

/**
 * Most setters are private, so only code inside this class can change those fields.
 */
class DAIResourceConfiguration : AviaViewConfiguration() {
    /** Dynamic Ad Insertion (DAI) Asset ID */
    var daiId: String? = null
    /** DAI API Key */
    var daiApiKey: String? = null
    /** DAI CMS ID */
    var daiCmsId: String? = null
        private set
    /** Additional key-value pairs used as ad parameters. */
    var adParameters: Map<String, String> = HashMap()
    /** When true, enables the nonce parameter  */
    var isEnableNonce = false
    /** Dynamic Ad Insertion (DAI) Asset Type */
    var requestAssetType: DaiRequestAssetType? = null
        private set
    /** Stream activity monitor ID for DAI */
    var streamActivityMonitorId: String? = null
        private set
    var authToken: String? = null
        private set
    /** if true, this is an ad control player; false otherwise */
    var isAdControl = false
        private set
    /** Ad snap-back duration; -1 when not set. */
    var adSnapBackDuration: Long = -1L
        private set
    /** Ad snap-forward duration; -1 when not set. */
    var adSnapForwardDuration: Long = -1L
        private set
    /** Whether POD serving is used. */
    var usePodServing = false
        private set
    /** The ad network code */
    var networkCode: String? = null
        private set
    /** Format string for the asset URL */
    var assetUrlStringFormat: String? = null
        private set
    /** Whether to retry the stream when a stream error occurs */
    var retryOnStreamError = false
        private set

    enum class DaiRequestAssetType { HLS, DASH; }

    // Names the DAI ad player reads these under.
    fun getApiKey() = daiApiKey
    fun getVideoId() = daiId
    fun getContentSourceId() = daiCmsId
    fun getAdTagParameters() = adParameters
    fun isNonceEnabled() = isEnableNonce
    fun getStreamFormat() = requestAssetType
    fun isPodServing() = usePodServing
    fun getPodServingUrl() = assetUrlStringFormat
    fun isReloadOnError() = retryOnStreamError
    fun getAdSkipPadding() = adSnapForwardDuration
    fun getPreAdSeekOffset() = adSnapBackDuration
    fun getResumePosition() = startPosition
    fun getStreamType() = contentType
    fun isFocusSkipButtonWhenAvailable() = isFocusSkipButton

    /** The stream session of the DAI request; cleared when the ad player is released. */
    var session: Any? = null

    /** How seeking over ad breaks is handled; only read, every unwatched break is protected. */
    var adBreakSeekMode: Int = 0
        private set

    /**
     * The output includes daiApiKey and authToken, so take care where this string is logged.
     */
    override fun toString(): String {
        return "DAIResourceConfiguration(parent=${super.toString()}, daiId=$daiId, daiApiKey=$daiApiKey, daiCmsId=$daiCmsId, adParameters=$adParameters, adContainer=$viewGroup, isEnableNonce=$isEnableNonce, requestAssetType=$requestAssetType, streamActivityMonitorId=$streamActivityMonitorId, authToken=$authToken, adControl=$adControl, featureFlags=$viewAttributes, adSnapBackDuration=${adSnapBackDuration}, adSnapForwardDuration=$adSnapForwardDuration, usePodServing=$usePodServing, networkCode=$networkCode, assetUrlStringFormat=$assetUrlStringFormat, retryOnStreamError=$retryOnStreamError, localizationLanguage=$localizationLanguage)"
    }
}
