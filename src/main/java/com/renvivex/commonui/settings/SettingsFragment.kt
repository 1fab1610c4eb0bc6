/*
 * Shows the settings rows, bound to a SettingsViewModel. It sets up the shared left navigation the
 * same way the leagues screen does. The view model's handlers and listeners are replaced with
 * lambdas that each navigate to one destination, some passing a SessionData bundle. An exit result
 * from the dialog finishes the activity through the view model. While the view is created, a
 * playback-start analytics event is recorded only for one exact consent value.
 */
package com.renvivex.commonui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsTracker
import app.analytics2.AnalyticsProvider
import app.binding.SettingsRowsBinding
import app.playback7.ExitRequestListener
import app.preferences.AppSettings
import app.res.LayoutIds2
import app.res.LeftNavViewModel
import app.res.ViewIds
import app.session.SessionData
import app.settings.SettingsViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nav.args.ExitNavArgs

class SettingsFragment : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var privacy: AnalyticsProvider

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Nullable, so the handlers use ?. and do nothing while it is null. The cast in
     * attachLifecycleObserver throws instead.
     */
    private var settingsViewModel: SettingsViewModel? = null

    private lateinit var sharedViewModel: LeftNavViewModel

    private lateinit var binding: SettingsRowsBinding

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val navViewModel: LeftNavViewModel by activityViewModels()
        sharedViewModel = navViewModel
        settingsViewModel = ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)
        return DataBindingUtil.inflate<SettingsRowsBinding>(inflater, LayoutIds2.settingsRows, container, false)
            .apply {
                binding = this
                navViewModel.leftNavigationUnit.setNavController(findNavController())
                navViewModel.expanded.value = true
                this.viewModel = settingsViewModel
                attachLifecycleObserver()
                wireViewModelCallbacks()
                registerExitResultListener()
                // String equality: a null or any other usp value skips tracking.
                if (privacy.tracker.consent.usp == "1YNN")
                    analyticsTracker.trackPlayStart()
            }.root
    }

    private fun attachLifecycleObserver() {
        lifecycle.addObserver(settingsViewModel as LifecycleObserver)
    }

    private fun registerExitResultListener() {
        setFragmentResultListener("exit.dismissed_result") { _, result ->
            if (ExitNavArgs(result).isExit) {
                settingsViewModel?.finishActivity(requireActivity())
            }
        }
    }

    private fun wireViewModelCallbacks() {
        // Opens provider login with the item's network, its authentication list copied to an
        // array, and its trackingId.
        settingsViewModel?.itemSelectedHandler = { videoItem ->
            val sessionData = SessionData().apply {
                network = videoItem.network
                providers = videoItem.authentication.toTypedArray()
                trackingId = videoItem.trackingId
            }
            findNavController().navigate(ViewIds.providerLogin, sessionData.toBundle())
        }
        // Opens the account screen when logged in, otherwise login. In both cases providers holds
        // a single fixed entry; for example, true opens providerAccount with one provider.
        settingsViewModel?.loadingListener = { isLoggedIn ->
            val sessionData = SessionData().apply {
                providers = arrayOf("adobe")
            }
            findNavController().navigate(if (isLoggedIn) ViewIds.providerAccount else ViewIds.providerLogin, sessionData.toBundle())
        }
        // Same as loadingListener except for the single provider string it passes.
        settingsViewModel?.toggleListener = { isLoggedIn ->
            val sessionData = SessionData().apply {
                providers = arrayOf("paramountplus")
            }
            findNavController().navigate(if (isLoggedIn) ViewIds.providerAccount else ViewIds.providerLogin, sessionData.toBundle())
        }
        settingsViewModel?.legalAction = {
            findNavController().navigate(ViewIds.legal)
        }
        settingsViewModel?.customerSupportAction = {
            findNavController().navigate(ViewIds.customerSupport)
        }
        settingsViewModel?.bannerListener = object : ExitRequestListener {
            override fun onExitRequested() {
                // Unlike the launch screen, this opens the exit dialog with no arguments. Its
                // result comes back through registerExitResultListener.
                findNavController().navigate(ViewIds.exitDialog)
            }
        }
    }

}
