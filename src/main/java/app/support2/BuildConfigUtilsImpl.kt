/*
 * Answers build and device questions from the Android Context at call time: the app label, a
 * platform id joined from that label and the device type, the device model, and a fixed four-entry
 * left nav. Subtitle, description and image URL are always empty.
 */
package app.support2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.navigation.LeftNavItem
import app.navigation.NavPageType

/**
 * BuildConfigUtils read from the application: its label, the device, and the default left nav.
 */
class BuildConfigUtilsImpl(private val context: Context) : BuildConfigUtils {

    /**
     * Loaded from PackageManager on every read, not cached.
     */
    override val appName: String
        get() = context.applicationInfo.loadLabel(context.packageManager).toString()

    override val title: String
        get() = appName

    override val subtitle: String = ""

    override val description: String = ""

    override val imageUrl: String = ""

    /**
     * The left nav shown until the catalog sends its own menu.
     */
    override fun menuItems(): List<LeftNavItem> = listOf(
        LeftNavItem(text = "Home", pageType = NavPageType.HOME),
        LeftNavItem(text = "Leagues", pageType = NavPageType.LEAGUES),
        LeftNavItem(text = "Shows", pageType = NavPageType.SHOWS),
        LeftNavItem(text = "Settings", pageType = NavPageType.SETTINGS)
    )

    /**
     * Example: the label "Sports" on a leanback device gives "sports_androidtv"; Kotlin's
     * lowercase() uses the root locale, so the result does not depend on the device language.
     */
    override fun getBrandPlatformId(): String = "${appName.lowercase()}_$deviceType"

    override fun getDeviceName(): String = Build.MODEL

    /**
     * "androidtv" on a leanback device, "android" elsewhere.
     */
    override val deviceType: String
        get() = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) "androidtv" else "android"
}
