package avia

/**
 * Open so that ad-specific configurations can extend it.
 */
open class UriResourceConfiguration : AviaBaseResourceConfiguration() {
    /** Whether the resource is played in repeat mode. */
    var isRepeat: Boolean = false
        private set
    /** Whether this session should be presented as a preview */
    var isPreview: Boolean = false
        private set

    /**
     * Chains to the superclass toString so the output shows the whole hierarchy.
     */
    override fun toString(): String {
        return "UriResourceConfiguration(parent=${super.toString()}, isRepeat=$isRepeat, isPreview=$isPreview)"
    }
}
