package avia

import java.util.HashMap

/**
 * Extends UriResourceConfiguration, so the repeat and preview flags also apply.
 */
class SuperBowlResourceConfiguration : UriResourceConfiguration() {

    /** The timed event owner value */
    var timedEventOwner: String? = null
        private set
    /** The ad timeout */
    var adTimeout = 30
        private set
    /** When enabled, allows modifications to the ad URI */
    var isAllowAdUriModifications = true
        private set
    /** Additional ad parameter key-value pairs */
    var adParameterMap: Map<String?, String?>? = HashMap()
        private set
    /** The ad template */
    var adTemplate: String? = null
        private set

    /** The ID3 owner that signals the ad pods: the timed event owner. */
    fun getId3Owner() = timedEventOwner

    override fun toString(): String {
        return "SuperBowlResourceConfiguration(parent=${super.toString()}, timedEventOwner=$timedEventOwner, adTemplate=$adTemplate, adTimeout=$adTimeout, isAllowAdUriModifications=$isAllowAdUriModifications, adParameterMap=$adParameterMap)"
    }

    companion object
}
