/*
 * Hosts a league tag page. On view creation it arms a back-press callback, gets a TagPageViewModel
 * from the injected factory and sets it up with the navigation tag and restriction info. It also
 * wires a RowItemClickHandler whose callbacks report analytics and navigate to playback. The view
 * model steers navigation two ways: an exit request arms the back callback, and a true
 * loading-state value triggers autoplay. The binding holds the view model until onDestroyView
 * clears it and its click handler.
 */
package com.renvivex.commonui.tags.league

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.widget.Row
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.binding.PanelBinding
import player.control.VideoFilter
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import app.playback7.ExitRequestListener
import app.preferences.AppSettings
import app.analytics2.AnalyticsProvider
import app.res.LayoutIds2
import app.res.ViewIds
import app.home.rowclick.PageNavArgs
import app.home.rowclick.RowItemClickHandler
import app.home.rowclick.BasePageFragment as TagViewModel
import tagpage.TagPageViewModel
import timber.log.Timber

class LeagueTagFragment : Fragment() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var restrictionInfo: VideoFilter

    private lateinit var tagViewModel: TagViewModel

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var privacy: AnalyticsProvider

    private var binding: PanelBinding? = null

    // Pops the back stack once after the view model has requested an exit.
    private val backPressCallback = object : OnBackPressedCallback(true) {
        // Separate from isEnabled, which stays true, so back presses are consumed and ignored
        // until an exit request calls setCallbackEnabled(true).
        private var enabled = false

        override fun handleOnBackPressed() {
            if (enabled) {
                NavHostFragment.findNavController(this@LeagueTagFragment).popBackStack()
                // Both flags reset after the pop so the callback stops intercepting; the next
                // onCreateView sets isEnabled true again.
                isEnabled = false
                enabled = false
            }
        }

        fun setCallbackEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }

    private fun setupUpcomingEventListener() {
        // A result under this key marks the page loaded; the key and bundle passed in are ignored.
        setFragmentResultListener("upcoming.event") { _, _ ->
            tagViewModel.setPageLoaded(true)
        }
    }

    private fun attachLifecycleObserver() {
        val lifecycle = lifecycle
        val viewModel = tagViewModel
        // Registers only when the view model implements LifecycleObserver, and against the
        // fragment lifecycle, not the view lifecycle.
        if (viewModel is LifecycleObserver) {
            lifecycle.addObserver(viewModel)
        }
    }

    /**
     * Forwards the timer toggle from the row click handler to the view model.
     */
    private fun starTimer(isActive: Boolean) {
        tagViewModel.setPageLoaded(isActive)
    }

    private fun trackRelatedRowClick(row: Row?, tilePos: Int, tileKey: String) {
        // A null row reports nothing. The row position is its 1-based index in tagViewModel.rows
        // by id, so the third row reports 3 and a row not found reports 0.
        row?.let {
            analyticsTracker.trackRowButtonClick(
                "Related Leagues",
                (tagViewModel.rows.indexOfFirst { section ->
                    section.id == it.id
                }) + 1, tilePos, tileKey
            )
        }
    }

    private fun trackVideoItemClick(row: Row?, videoTitle: String, itemPos: Int) {
        row?.let {
            analyticsTracker.trackPodItemClick(
                videoTitle,
                it.headerItem?.name,
                (tagViewModel.rows.indexOfFirst { section ->
                    section.id == it.id
                }) + 1, itemPos, "leagues"
            )
        }
    }

    override fun onDestroyView() {
        // Removing the callback keeps a destroyed view from intercepting back presses; clearing
        // the handler drops its reference to this fragment.
        this.backPressCallback.remove()
        binding?.data?.rowItemClickHandler = null
        binding?.data = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // callback reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so the listener is registered again whenever the view is
        // rebuilt.
        setupUpcomingEventListener()
        val dispatcher = requireActivity().onBackPressedDispatcher
        backPressCallback.isEnabled = true
        dispatcher.addCallback(backPressCallback)

        val pageNavArgs = PageNavArgs(arguments)
        val viewModel = ViewModelProvider(this, viewModelFactory).get(TagPageViewModel::class.java)
        viewModel.restrictionInfo = restrictionInfo
        viewModel.searchQuery = pageNavArgs.tag
        Timber.d("oncreate: -> ${pageNavArgs.tag}")
        viewModel.setExitRequestListener(object : ExitRequestListener {
            override fun onExitRequested() {
                // An exit pops the breadcrumb and arms the callback, so the next back press pops
                // this page off the back stack.
                appSettings.popBreadcrumb()
                backPressCallback.setCallbackEnabled(true)
            }
        })

        viewModel.rowItemClickHandler = (RowItemClickHandler(
            fragment = this@LeagueTagFragment,
            pageId = viewModel.pageId.orEmpty(),
            restrictionInfo = restrictionInfo,
            appSettings = appSettings,
            trackRelatedRowClick = ::trackRelatedRowClick,
            trackVideoItemClick = ::trackVideoItemClick,
            startTimer = ::starTimer,
            itemClicked = {
                NavHostFragment.findNavController(this@LeagueTagFragment)
                    .navigate(
                        ViewIds.playback,
                        viewModel.buildPlaybackRequest(it).toBundle()
                    )
            }
        ))

        // Observes with the view lifecycle, so it stops when the view is destroyed.
        viewModel.loadingStateLiveData.observe(viewLifecycleOwner) {
            if (it) {
                Timber.d("start autoplay")
                val playbackRequest =
                    viewModel.createPlaybackRequest(viewModel.pageId.orEmpty())
                // Resetting to false before navigating keeps a later re-observation of the stored
                // true value from starting autoplay again.
                viewModel.loadingStateLiveData.setValue(false)
                NavHostFragment.findNavController(this@LeagueTagFragment)
                    .navigate(
                        ViewIds.playback,
                        playbackRequest.toBundle()
                    )
            }
        }

        // The tracking callbacks, starTimer and the upcoming-event listener all read tagViewModel,
        // so they rely on this assignment happening before they fire.
        tagViewModel = viewModel
        val binding = DataBindingUtil.inflate<PanelBinding>(inflater, LayoutIds2.panel, container, false)
        this.binding = binding
        binding.data = viewModel
        attachLifecycleObserver()
        // The screen visit is tracked only when the consent usp value equals this literal exactly;
        // any other value skips it.
        if (privacy.tracker.consent.usp == "1YNN") {
            Timber.d("Tracking league screen visit")
            analyticsTracker.trackArenaView(viewModel.pageId.orEmpty(), appSettings.getBreadcrumb(), "arena")
        }
        return binding.root
    }
}
