package avia

class IMAResourceConfiguration : AviaViewConfiguration() {
    /**
     * adUri has a public setter, unlike the other fields here.
     */
    var adUri: String? = null
    /** Maximum bitrate for selecting an ad media file */
    var maxAdBitrate: Long = 0
        private set
    /** Additional mime types for IMA playback */
    var additionalMimeTypes: List<String>? = null
        private set
    /** If true, enables Google Ad Counter instrumentation.  */
    var useGoogleAdCounter = false
        private set
    /** Whether modifications to the ad URI are allowed. */
    var allowAdUriModifications = true
        private set

    /**
     * Includes the parent's toString output under parent= so inherited fields also show.
     */
    // Names the client-side ad player reads these under.
    fun getAdTagUrl() = adUri
    fun getMimeTypes() = additionalMimeTypes
    fun getInitialBitrate() = maxAdBitrate
    fun isMacroReplacementEnabled() = allowAdUriModifications

    /** Called when an ad of the break starts playing; nothing is kept for it on the configuration. */
    fun onAdPlayback() {}

    override fun toString(): String {
        return "IMAResourceConfiguration(parent=${super.toString()}, adUri=$adUri, maxAdBitrate=$maxAdBitrate, adContainer=$viewGroup, adControl=$adControl, featureFlags=$viewAttributes, allowAdUriModifications=$allowAdUriModifications, additionalMimeTypes=$additionalMimeTypes, useGoogleAdCounter=$useGoogleAdCounter, localizationLanguage=$localizationLanguage)"
    }
}
