/*
 * Shows a deeplink's details in a dialog, opens the link through an AppLinkOpener when the view
 * model's click listener fires, and records analytics. The view model is built with a plain
 * constructor in onCreate from the injected repository and settings. onCreateView fills the view
 * model from DeeplinkArguments, builds the opener with the primary and alternative links, and
 * tracks a title click at once. It also registers the view model on the lifecycle and routes
 * DeeplinkView's onDismiss to dismiss(). On close, an empty ArgsBundle is posted under
 * "dialog.dismissed_result".
 */
package com.renvivex.commonui.dialog.deeplink

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.binding.ScreenBinding
import app.deeplink.DeeplinkArguments
import app.deeplink.DeeplinkViewModel
import app.args.ArgsBundle
import app.image2.ResizeUri
import dagger.android.support.AndroidSupportInjection
import app.intent.VideoIntentLauncher
import app.preferences.AppSettings
import app.res.LayoutIds2
import app.res.TextAppearanceResources
import androidx.fragment.app.setFragmentResult
import app.support2.ResourceRepository

class DeeplinkDialogFragment : DialogFragment() {

    private lateinit var viewModel: DeeplinkViewModel

    lateinit var resourceRepository: ResourceRepository

    lateinit var appSettings: AppSettings

    lateinit var analyticsTracker: AnalyticsTracker

    override fun onAttach(context: Context) {
        // Fills resourceRepository, appSettings and analyticsTracker, which onCreate and
        // onCreateView read.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, TextAppearanceResources.deeplinkDialog)
        // The view model is not obtained from a ViewModelProvider, so each fragment instance
        // builds its own.
        viewModel = DeeplinkViewModel(resourceRepository, appSettings)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val screenBinding: ScreenBinding = DataBindingUtil.inflate(
            inflater,
            LayoutIds2.deeplinkDialog,
            container,
            false
        )

        // Missing arguments become an empty bundle for DeeplinkArguments to read.
        val deeplinkIntent = arguments ?: Bundle.EMPTY
        val deeplinks = DeeplinkArguments(deeplinkIntent)

        viewModel.title = deeplinks.title
        // The image URL is wrapped in a ResizeUri so DeeplinkView can size it to its image height.
        viewModel.selectedItem = ResizeUri(deeplinks.backgroundImageUrl)
        viewModel.subtitle = deeplinks.description
        viewModel.countdownSeconds = deeplinks.startDateTime
        viewModel.deeplinkUrl = deeplinks.gameId

        // The opener receives both links. Its listener reports which one it actually opened.
        val opener = VideoIntentLauncher.AppLinkOpener(
            requireContext(),
            deeplinks.link,
            deeplinks.altLink,
        )

        opener.listener = (object : VideoIntentLauncher.AppLinkOpener.AppLinkListener {
            // Reached when the primary link opened, so the event records opener.appUrl.
            override fun onAppOpened() {
                analyticsTracker.trackDeepLinkClick(
                    /* gameName = */
                    viewModel.title.toString(),
                    /* appUrl = */
                    opener.appUrl,

                    /* message = */
                    viewModel.deeplinkUrl
                )
            }

            // Reached when the alternative link opened, so the event records opener.altAppUrl
            // instead.
            override fun onFallbackOpened() {
                analyticsTracker.trackDeepLink(
                    /* gameName = */
                    viewModel.title.toString(),
                    /* altAppUrl = */
                    opener.altAppUrl,
                    /* message = */
                    viewModel.deeplinkUrl
                )
            }
        })
        // The view model triggers this opener when its action is clicked.
        viewModel.clickListener = opener

        // Recorded on every view creation, before any user click.
        analyticsTracker.trackGameTitleClick(
            viewModel.title.toString(),
            viewModel.deeplinkUrl
        )

        // The view model follows the fragment's lifecycle, not the view's.
        lifecycle.addObserver(viewModel) // register viewmodel

        // Only a DeeplinkView root can close the dialog. Any other root leaves closing to the
        // dialog itself.
        if (screenBinding.root is DeeplinkView) {
            (screenBinding.root as DeeplinkView).onDismiss = {
                dismiss()
            }
        }

        screenBinding.screenModel = viewModel

        return screenBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result carries no data and only signals that the dialog closed.
        setFragmentResult("dialog.dismissed_result", ArgsBundle().bundle)
        super.onDismiss(dialog)
    }

}
