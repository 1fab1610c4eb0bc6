/*
 * Supplies what a fullscreen video fragment needs: its host activity, a video config provider and
 * a VideoPlayer. The activity is resolved first because both other builders take it; the player
 * receives the config store, settings, token holder, build info and report listener in constructor
 * order.
 */
package app.fullscreen

import androidx.fragment.app.FragmentActivity
import app.analytics4.TokenHolder
import player.VideoPlayer
import app.build.BuildInfo
import app.preferences.AdvertisingSettings
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import app.video.tracking.VideoReportListener
import com.renvivex.commonui.fullscreen.FullscreenVideoFragment
import config.ConfigStore

abstract class FullscreenVideoModule {
    companion object {
        /**
         * requireActivity throws IllegalStateException if the fragment is not attached to an
         * activity.
         */
        fun activityOf(fragment: FullscreenVideoFragment): FragmentActivity =
            fragment.requireActivity()

        fun createFromFactory(activity: FragmentActivity, factory: VideoConfigProvider.Factory): VideoConfigProvider {
            return factory.create(activity)
        }

        fun createModule(
            uvpConfigManager: ConfigStore,
            activity: FragmentActivity,
            appSettings: AppSettings,
            tokenRefresher: TokenHolder,
            buildInfo: BuildInfo,
            tracking: VideoReportListener,
            advertisingSettings: AdvertisingSettings
        ): VideoPlayer = VideoPlayer(
            uvpConfigManager,
            activity,
            appSettings,
            tokenRefresher,
            buildInfo,
            tracking,
            advertisingSettings
        )
    }
}
