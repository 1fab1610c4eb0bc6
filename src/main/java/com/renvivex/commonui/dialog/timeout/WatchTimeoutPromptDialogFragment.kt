/*
 * Shows a countdown prompt driven by a CountdownPrompt view model. The countdown starts on resume
 * and is cancelled on dismiss. All three view model callbacks dismiss the dialog, and only
 * onDismiss also marks the yes button as clicked. onDismiss turns the view model state and that
 * flag into a PromptStateBundle, logs an analytics event for the branch taken, and posts the
 * bundle under "watchtimeout.result". onPause also dismisses, so leaving the screen closes the
 * prompt and still posts a result.
 */
package com.renvivex.commonui.dialog.timeout

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider

import app.analytics.AnalyticsTracker
import app.binding.TwoButtonBinding
import app.game.CountdownPrompt
import app.game.GameInfoBundle
import app.game.PromptStateBundle
import app.res.LayoutIds2
import app.res.TextAppearanceResources

import viewmodel.ViewModelFactory

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

/**
 * Fragment view for the
 * Watch Timeout prompt.  The dialog result (PromptStateBundle) is sent back as a fragment
 * result under the "watchtimeout.result" key when the dialog is dismissed.
 */
class WatchTimeoutPromptDialogFragment : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private var viewModel: CountdownPrompt? = null

    private var trackingData: TrackingData? = null

    /**
     * Dialog result that is conveyed back when this fragment is dismissed
     */
    private lateinit var result: PromptStateBundle

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<TwoButtonBinding>(inflater,
                LayoutIds2.watchTimeoutPrompt, container, false)

        // A fresh result each time the view is built, so flags from an earlier view are never
        // carried over.
        result = PromptStateBundle()
        val game = GameInfoBundle(arguments ?: Bundle.EMPTY)

        trackingData = TrackingData(game.title, game.gameId)

        // The view model is fragment-scoped, and its callbacks are reassigned on every view
        // creation so they close this fragment's current dialog.
        val vm: CountdownPrompt = ViewModelProvider(this, viewModelFactory).get(CountdownPrompt::class.java)
            .also {

                // The flag is set before dismiss() so onDismiss can read it when it picks a
                // branch.
                it.onDismiss = {
                    trackingData?.yesButtonClicked = true
                    dismiss()
                }

                it.onStillWatching = {
                    dismiss()
                }

                it.onTimeout = {
                    dismiss()
                }

            }

        viewModel = vm
        binding.setViewModel(vm)

        // Logged each time the view is created, not once per prompt.
        analyticsTracker.trackGamePageType(trackingData?.title, trackingData?.gameId, "main")

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, TextAppearanceResources.watchTimeoutTheme)
    }

    override fun onResume() {
        super.onResume()

        // Started on every resume; the only cancel is in onDismiss.
        viewModel?.startCountdown()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismisses the DialogFragment with a result
        viewModel?.cancelCountdown()

        // The first matching branch wins: timed out, then still watching, then the yes flag. If
        // nothing matched, as when onPause dismisses the prompt, the else branch still reports
        // stillWatching true.
        when {
            viewModel?.isTimedOut == true -> { result.notWatching = true }
            viewModel?.isStillWatching == true -> {
                // The still-watching state maps to dontAskAgain, not to stillWatching.
                result.dontAskAgain = true
                analyticsTracker.trackGamePageClick(trackingData?.title, trackingData?.gameId, "main")
            }
            trackingData?.yesButtonClicked == true -> {
                result.stillWatching = true
                analyticsTracker.trackGameTap(trackingData?.title, trackingData?.gameId, "main")
            }
            else -> {
                result.stillWatching = true
                analyticsTracker.trackGameView(trackingData?.title, trackingData?.gameId, "main")
            }
        }

        setFragmentResult("watchtimeout.result", result.toBundle())

        super.onDismiss(dialog)
    }

    private data class TrackingData(
        val title: String?,
        val gameId: String?,
        var yesButtonClicked: Boolean = false
    )

    override fun onDestroyView() {
        /**
         * After this, a later onDismiss skips the countdown cancel and the view model checks, and
         * falls through to the yes-flag or else branch.
         */
        viewModel = null
        super.onDestroyView()
    }

    override fun onPause() {
        // dismissAllowingStateLoss avoids an exception if state has already been saved, and runs
        // on every pause.
        dismissAllowingStateLoss()
        super.onPause()
    }
}
