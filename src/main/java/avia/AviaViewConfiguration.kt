package avia

import ad.AdOverlay
import android.view.View
import android.view.ViewGroup

abstract class AviaViewConfiguration : AviaBaseResourceConfiguration() {

    /**
     * Declared as a read-only map, with nothing shown that adds entries to it.
     */
    val viewAttributes: Map<String, String> = hashMapOf()

    var viewGroup: ViewGroup? = null
    var overlayViews: List<View?> = listOf()
        set(value) {
            // Stores a copy, so later changes to the caller's list do not reach this
            // configuration.
            field = value.toList()
        }

    val adOverlay: AdOverlay? = null

    var isFullscreen: Boolean = false
        private set

    var overlayTag: String? = null
        private set

    var adControl: Boolean = false
        private set

    var localizationLanguage: String? = null
        private set

    // Names the ad players read these under.
    fun getAdContainer() = viewGroup
    fun setAdContainer(container: ViewGroup?) { viewGroup = container }
    fun getFeatureFlags() = viewAttributes
    fun getLanguage() = localizationLanguage
    fun getFriendlyObstructions() = overlayViews
    fun isAdUiEnabled() = adControl

    /** Whether the ad SDK moves focus to the skip button once it shows. */
    var isFocusSkipButton: Boolean = true

    /** The player's view the ads are shown over. */
    var hostView: View? = null
}
