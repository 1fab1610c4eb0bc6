/*
 * Declares what each app build must supply: display text, image URL, platform and device
 * identifiers, app name and left navigation entries.
 */
package app.support2

import app.navigation.LeftNavItem

/**
 * Provides app-specific configuration data.
 */
interface BuildConfigUtils {
    val title: String
    val subtitle: String
    val description: String
    val imageUrl: String
    /**
     * The left nav items
     */
    fun menuItems(): List<LeftNavItem>

    fun getBrandPlatformId(): String

    fun getDeviceName(): String

    val appName: String

    val deviceType: String
}
