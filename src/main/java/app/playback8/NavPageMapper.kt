/*
 * Maps a navigation page type to the selected and default icon resources that
 * LeftNavUpdateFunction stores as fallback icons.
 */
package app.playback8

import app.navigation.NavPageType
import app.image2.NavPageResources

object NavPageMapper {
    /**
     * Only HOME, LEAGUES, SHOWS and SETTINGS have a resource; any other type gets null, so callers
     * must accept a missing fallback.
     */
    fun getNavPageId(navPageType: NavPageType): Int? {
        return when(navPageType) {
            NavPageType.HOME -> NavPageResources.HOME_SELECTED
            NavPageType.LEAGUES -> NavPageResources.LEAGUES_SELECTED
            NavPageType.SHOWS -> NavPageResources.SHOWS_SELECTED
            NavPageType.SETTINGS -> NavPageResources.SETTINGS_SELECTED
            else -> null
        }
    }

    /**
     * Covers the same four types as getNavPageId, but returns the default rather than the selected
     * resource.
     */
    fun getNavPageLabel(navPageType: NavPageType): Int? {
        return when(navPageType) {
            NavPageType.HOME -> NavPageResources.HOME_DEFAULT
            NavPageType.LEAGUES -> NavPageResources.LEAGUES_DEFAULT
            NavPageType.SHOWS -> NavPageResources.SHOWS_DEFAULT
            NavPageType.SETTINGS -> NavPageResources.SETTINGS_DEFAULT
            else -> null
        }
    }


}
