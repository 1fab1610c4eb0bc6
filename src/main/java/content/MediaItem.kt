/*
 * Single-method contract whose implementers may return null instead of a resource configuration.
 */
package content

import avia.AviaBaseResourceConfiguration

/**
 * What the player is playing: the attached resource, or the ad plug-in that plays the content for it.
 */
interface MediaItem {
    fun getResourceConfiguration(): AviaBaseResourceConfiguration?
}
