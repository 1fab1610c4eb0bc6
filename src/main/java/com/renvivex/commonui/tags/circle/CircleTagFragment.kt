/*
 * Builds a tag page from a TagPagePresenter set up from navigation arguments, binds it into the
 * media info layout, and turns row and video clicks into analytics events and navigation to the
 * video page. onCreateView does all the wiring in this order: upcoming-event listener, back-press
 * callback, presenter fields, click handler, autoplay observer, binding, lifecycle observer, and
 * then a section-click event sent only for one consent value. tagViewModel shares the presenter
 * with the tracking helpers, which look up row positions in its rows. A back press pops the stack
 * only after the presenter has asked to exit, and onDestroyView removes the callback and clears
 * what the binding holds.
 */
package com.renvivex.commonui.tags.circle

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
import androidx.navigation.fragment.findNavController
import app.binding.MediaInfoBinding
import player.control.VideoFilter
import dagger.android.support.AndroidSupportInjection
import app.analytics3.AnalyticsInfo
import javax.inject.Inject
import timber.log.Timber
import app.playback7.ExitRequestListener
import app.preferences.AppSettings
import app.analytics2.AnalyticsProvider
import app.res.LayoutIds2
import app.res.ViewIds
import app.home.rowclick.BasePageFragment
import app.home.rowclick.PageNavArgs
import app.home.rowclick.RowItemClickHandler
import app.tag.screen.TagPagePresenter
import app.video.model.VideoItem

/**
 * Tag page screen: shows the rows of the tag view model, tracks row and
 * video clicks, and handles back presses once an exit was requested.
 */
@Suppress("DEPRECATION")
class CircleTagFragment : Fragment() {

    /**
     * Passed to the presenter and to the click handler.
     */
    @Inject lateinit var restrictionInfo: VideoFilter
    @Inject lateinit var analyticsTracker: AnalyticsTracker
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var analyticsInfo: AnalyticsInfo
    @Inject lateinit var privacy: AnalyticsProvider
    @Inject lateinit var appSettings: AppSettings
    /**
     * Assigned in onCreateView; the helper methods read it without checks, so they must not run
     * before then.
     */
    private lateinit var tagViewModel: BasePageFragment
    /**
     * Nullable so onDestroyView can detach the presenter from the binding.
     */
    private var binding: MediaInfoBinding? = null

    private fun registerUpcomingListener() {
        // Any result under this key marks the page loaded; the bundle is ignored.
        setFragmentResultListener("upcoming.event") { _, _ -> tagViewModel.setPageLoaded(true) }
    }

    private fun registerLifecycleObserver() {
        (tagViewModel as? LifecycleObserver)?.let { lifecycle.addObserver(it) }
    }

    private fun starTimer(isEnabled: Boolean) {
        // Passed to the click handler as startTimer; it only forwards the flag to setPageLoaded.
        tagViewModel.setPageLoaded(isEnabled)
    }

    private val backPressCallback = BackPressCallback(this)

    /**
     * Created enabled, so it receives back presses from the start; the private enabled flag
     * decides whether a press does anything.
     */
    private class BackPressCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {

        private var enabled = false

        // Before an exit request, a press is taken and does nothing. After one, the stack pops
        // once and both flags reset, so the next press goes to other handlers.
        override fun handleOnBackPressed() {
            if (enabled) {
                fragment.findNavController().popBackStack()
                isEnabled = false
                enabled = false
            }
        }

        fun setCallbackEnabled(value: Boolean) {
            this.enabled = value
        }
    }

    private fun trackRelatedRowClick(row: Row?, tilePos: Int, tileKey: String) {
        if (row != null) {
            // Positions are sent 1-based: the first row gives index 0 and sends 1, and a row not
            // found in rows gives -1 and sends 0.
            val rowPos = tagViewModel.rows.indexOfFirst { it.id == row.id }
            val partnerCode = analyticsInfo.getSectionName()
            analyticsTracker.trackRowButtonClick(partnerCode, rowPos + 1, tilePos, tileKey)
        }
    }

    private fun trackVideoItemClick(row: Row?, videoTitle: String, itemPos: Int) {
        if (row != null) {
            val rowPos = tagViewModel.rows.indexOfFirst { it.id == row.id }
            // Maps the bound presenter's filter to a tracking label, e.g. "Local News" gives
            // "markets_door"; an unknown or null filter gives null.
            val filterForTrackingToIndex = when(binding?.item?.tagFilter) {
                "Sports" -> "sports"
                "Local News" -> "markets_door"
                "Shows" -> "shows_door"
                else -> null
            }
            analyticsTracker.trackPodItemClick(videoTitle, row.headerItem?.name, rowPos + 1, itemPos, filterForTrackingToIndex)
        }
    }

    override fun onDestroyView() {
        // It is added again in onCreateView, so removing it here keeps callbacks from piling up
        // when the view is recreated.
        backPressCallback.remove()
        // Clears the handler, which holds this fragment, before detaching the presenter from the
        // binding.
        binding?.item?.rowItemClickHandler = null
        binding?.item = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        registerUpcomingListener()
        val dispatcher = requireActivity().onBackPressedDispatcher
        backPressCallback.isEnabled = true
        dispatcher.addCallback(backPressCallback)

        val args = PageNavArgs(arguments)

        // Scoped to the fragment, so the same presenter can outlive a view; its fields are set
        // again on every onCreateView.
        val tvm = ViewModelProvider(this, viewModelFactory)[TagPagePresenter::class.java]
        tvm.restrictionInfo = restrictionInfo
        tvm.searchQuery = args.tag
        tvm.tagFilter = args.pageType

        Timber.d("oncreate: -> ${args.tag}")

        tvm.setExitRequestListener(object: ExitRequestListener {
            override fun onExitRequested() {
                // Only arms the callback; the pop happens on the next back press.
                backPressCallback.setCallbackEnabled(true)
            }
        })

        // The page id is read once, when the handler is built; a null id becomes "".
        tvm.rowItemClickHandler = (RowItemClickHandler(
            this,
            tvm.pageId.orEmpty(),
            restrictionInfo,
            appSettings,
            trackRelatedRowClick = ::trackRelatedRowClick,
            trackVideoItemClick = ::trackVideoItemClick,
            startTimer = ::starTimer,
            itemClicked = { videoItem: VideoItem ->
                val itemArgs = tvm.buildItemRequest(videoItem)
                findNavController().navigate(ViewIds.video_page, itemArgs.toBundle())
            }
        ))

        tvm.refreshTrigger.observe(viewLifecycleOwner) { autoplay ->
            if (autoplay) {
                Timber.d("Sports Page start autoplay")
                val inputArgs = tvm.buildPageRequest(tvm.pageId.orEmpty())
                // Reset before navigating, so a value sent again to a new view does not start
                // autoplay a second time.
                tvm.refreshTrigger.value = false
                findNavController().navigate(ViewIds.video_page, inputArgs.toBundle())
            }
        }

        // Must be set before registerLifecycleObserver and before any click tracking runs.
        tagViewModel = tvm

        binding = DataBindingUtil.inflate<MediaInfoBinding>(
            inflater, LayoutIds2.media_info, container, false
        ).apply { item = tvm }

        registerLifecycleObserver()

        // Section clicks are tracked only when the consent value equals this exact string; for any
        // other value nothing is sent.
        if (privacy.tracker.consent.usp == "1YNN") {
            var sectionName: String
            var partnerCode: String
            // For example, "Sports" gives section "sport" and partner code "sports"; an unknown
            // filter sends empty strings.
            when (tvm.tagFilter) {
                "Sports" -> {
                    sectionName = "sport"
                    partnerCode = "sports"
                }

                "Local News" -> {
                    sectionName = "market"
                    partnerCode = "markets_door"
                }

                "Shows" -> {
                    sectionName = "show"
                    partnerCode = "shows_door"
                }

                else -> {
                    sectionName = ""
                    partnerCode = ""
                }
            }

            analyticsTracker.trackSectionClick(
                tvm.pageId.orEmpty(),
                appSettings.getBreadcrumb(),
                sectionName,
                partnerCode
            )
        }


        return binding!!.root
    }
}
