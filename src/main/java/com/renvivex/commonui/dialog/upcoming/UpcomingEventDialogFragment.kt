/*
 * Shows an upcoming-event dialog driven by LiveItemViewModel and reports the viewer's choice back
 * through a fragment result. Injection runs in onAttach. onCreateView then creates a fresh
 * PlaybackArguments, copies the ids from the fragment arguments into the view model and wires two
 * callbacks: the view's dismiss callback and the view model's selection callback, which fills the
 * shared result. The view model is also registered as a lifecycle observer. On dismiss the result
 * bundle is posted under "upcoming.event", so the listener gets the selected ids with the
 * transition flag set, or an untouched PlaybackArguments if nothing was selected.
 */
package com.renvivex.commonui.dialog.upcoming

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.binding.UpcomingEventDataBinding
import app.liveevents.LiveItemViewModel
import app.liveevents.PlaybackArguments
import app.liveevents.PlayerArguments
import com.renvivex.commonui.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class UpcomingEventDialogFragment : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private lateinit var result: PlaybackArguments
    private lateinit var viewModel: LiveItemViewModel

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so viewModelFactory and analyticsTracker are
        // set before any later callback reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Radio1_Theme_UpcomingEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result is reset whenever the view is recreated, so a selection from an earlier view
        // does not carry over into the next dismissal.
        result = PlaybackArguments()
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.upcoming_event_data_binding,
            container,
            false
        ) as UpcomingEventDataBinding
        viewModel = ViewModelProvider(this, viewModelFactory)[LiveItemViewModel::class.java]
        // If the fragment has no arguments, an empty bundle is used; any id that is absent becomes
        // an empty string through orEmpty.
        val args = arguments ?: Bundle.EMPTY
        val playerArguments = PlayerArguments(args)
        viewModel.pageId = playerArguments.pageId.orEmpty()
        viewModel.videoId = playerArguments.videoId.orEmpty()
        viewModel.channelId = playerArguments.channelId.orEmpty()
        val view = binding.root as UpcomingEventView
        // DialogFragment.dismiss throws IllegalStateException once state is saved, so a dismiss
        // request arriving after that point is ignored.
        view.onDismiss = { if (!isStateSaved) { dismiss() } }

        bindVideoSelection()
        bindViewModel()
        binding.item = viewModel

        // This runs on every view creation, so a recreated dialog tracks the title view again.
        analyticsTracker.trackGameTitleView(viewModel.titleText, viewModel.subtitle)

        return view
    }

    private fun bindViewModel() {
        // Remove first so the view model is never registered twice
        lifecycle.removeObserver(viewModel)
        lifecycle.addObserver(viewModel)
    }

    private fun bindVideoSelection() {
        // The callback writes into the same result object that onDismiss later turns into a
        // bundle.
        viewModel.onItemSelected = {
            result.isTransitionToNext = true
            result.pageId = viewModel.pageId
            result.videoId = viewModel.videoId
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result is posted before super.onDismiss, so the listener receives it while this
        // fragment is still being dismissed.
        setFragmentResult("upcoming.event", result.toBundle())
        super.onDismiss(dialog)
    }

}
