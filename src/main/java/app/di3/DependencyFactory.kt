/*
 * Builds app objects from their dependencies: the two settings objects each wrap the given
 * PreferenceStore, VideoAccessFilter combines them into a VideoFilter, and NavBarController is
 * built from an AnalyticsTracker. Each call creates a new instance.
 */
package app.di3

import app.analytics.AnalyticsTracker
import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.preferences.PreferenceStore
import player.control.VideoAccessFilter
import player.control.VideoFilter
import tv.navbar.NavBarController

object DependencyFactory {
    fun createAccessSettings(settingsStore: PreferenceStore) = SessionStore(settingsStore)

    fun createPassSettings(settingsStore: PreferenceStore) = MvpdSettings(settingsStore)

    fun createPassAccessRepository(
        accessSettings: SessionStore, passSettings: MvpdSettings
    ): VideoFilter {
        // Arguments go in the opposite order to this method's parameters.
        return VideoAccessFilter(passSettings, accessSettings)
    }

    fun createAnalyticsHelper(analyticsTracker: AnalyticsTracker): NavBarController {
        return NavBarController(analyticsTracker)
    }
}
