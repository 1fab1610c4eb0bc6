/*
 * Supplies the home screen's dependencies: the home fragment's host activity, plus a config
 * provider, a VideoPlayer and a cast lifecycle observer, each built from that same activity. It
 * also supplies a view model factory. Every builder that takes an activity depends on the one
 * resolved from the fragment, so that resolution comes first.
 */
package app.fullscreen

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.analytics4.TokenHolder
import player.VideoPlayer
import app.build.BuildInfo
import app.preferences.AdvertisingSettings
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import app.video.tracking.VideoReportListener
import cast.CastLifecycleObserver
import com.renvivex.commonui.homepage.HomeFragment
import config.ConfigStore
import viewmodel.AssistedFactory
import viewmodel.ViewModelFactory

abstract class HomeModule {
    companion object {
        /**
         * Throws IllegalStateException if the fragment is not yet attached.
         */
        fun activityOf(homeFragment: HomeFragment): FragmentActivity =
            homeFragment.requireActivity()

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

        fun createTracker(activity: FragmentActivity): CastLifecycleObserver =
            CastLifecycleObserver(activity)

        /**
         * Passes the given assisted factories through, with a new empty mutable map as the second
         * argument on each call.
         */
        fun createViewModelFactory(assistedFactories: MutableMap<Class<out ViewModel>, AssistedFactory<out ViewModel>>) =
            ViewModelFactory(assistedFactories, mutableMapOf())
    }
}
