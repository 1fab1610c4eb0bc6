/*
 * Handles clicks on leanback rows by routing each clicked item, by its runtime type, to a
 * navigation action. Promo links open a deeplink screen and league and circle tags open filtered
 * pages. Video items go through the restriction filter: accepted items go to the itemClicked
 * callback, and the others first register a result listener and then open the session screen. The
 * caller supplies the tracking and timer callbacks.
 */
package app.home.rowclick

import androidx.fragment.app.Fragment
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.deeplink.DeeplinkArguments
import app.liveevents.PlayerArguments
import app.player.video.VideoSummaryBundle
import app.preferences.AppSettings
import app.res.ViewIds
import app.session.AuthnStatus
import app.session.SessionData
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.VodItem
import logging.Logger
import androidx.navigation.fragment.findNavController
import player.control.VideoFilter
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener

class RowItemClickHandler(
    private val fragment: Fragment,
    private val pageId: String,
    private val restrictionInfo: VideoFilter,
    private val appSettings: AppSettings,
    private val trackRelatedRowClick: (Row?, Int, String) -> Unit,
    private val trackVideoItemClick: (Row?, String, Int) -> Unit,
    private val startTimer: (Boolean) -> Unit,
    private val itemClicked: (VideoItem) -> Unit
) : OnItemViewClickedListener {
    /**
     * Any item type not matched below is ignored after the timer call.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        rowItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        Logger.debug("onItemClicked in RowItemClickHandler")
        // Runs on every click before the type is checked. awaitAuthResult later calls
        // startTimer(true) when sign-in leaves the status unchanged.
        startTimer(false)
        when (rowItem) {
            is PromoLinkItem -> handlePromoLinkClick(rowItem)
            is VideoItem -> {
                // The position is reported one-based, so an item with sortOrder 0 is tracked as 1.
                // The league tag branch below passes sortOrder unchanged.
                trackVideoItemClick(row, rowItem.title, rowItem.sortOrder() + 1)
                dispatchItem(rowItem)
            }
            is LeagueTagItem -> {
                trackRelatedRowClick(row, rowItem.sortOrder(), rowItem.getDisplayName() ?: "")
                openLeagueTag(rowItem)
            }
            is CircleTagItem -> openCircleTag(rowItem)
        }
    }

    private fun handlePromoLinkClick(item: PromoLinkItem) {
        openPromoLink(item)
    }

    private fun dispatchItem(item: VideoItem) {
        // A VideoItem that is none of these three types is tracked above but opens nothing.
        when(item) {
            is DvrSegmentItem -> openDvrSegment(item)
            is VodItem -> openVodItem(item)
            is LiveItem -> onLiveItemClicked(item)
        }
    }

    private fun onLiveItemClicked(item: LiveItem) {
        // Only liveId "upcoming" goes to the live player, so isLiveItemPlayable never sees that
        // value.
        if ("upcoming" == item.liveId)
            openUpcomingLive(item)
        else
            openLiveItem(item)
    }

    /** Opening the live item goes on only when this returns true. */
    private fun isLiveItemPlayable(item: LiveItem): Boolean =
        item.classification != "live" || !item.url.isBlank() || item.isDai || !item.playbackType.isBlank() || (item.liveId != "active" && item.liveId != "")

    private fun openVideoItem(item: VideoItem) {
        // If accepted, the item goes straight to the caller's itemClicked. If not, the user is
        // sent to the session screen with the item's network, providers and trackingId.
        val dataValid = restrictionInfo.accepts(item)
        if (dataValid)
            itemClicked(item)
        else {
            // The listener is registered before navigating, so a result set later under
            // "login.auth_result" reaches it with this item captured.
            awaitAuthResult(item)
            val provideSession = SessionData().apply {
                network = item.network
                providers = item.authentication.toTypedArray()
                trackingId = item.trackingId
            }
            fragment.findNavController().navigate(ViewIds.VIDEO_SESSION, provideSession.bundle)
        }
    }

    // After sign-in the video summary opens; otherwise the timer starts again.
    private fun awaitAuthResult(item: VideoItem) {
        // Drops any listener left from an earlier blocked item, so a result opens only the most
        // recent one.
        fragment.clearFragmentResultListener("login.auth_result")
        fragment.setFragmentResultListener("login.auth_result") { _, bundle ->
            val result = AuthnStatus(bundle)
            Logger.tag("FRAGRESULT")
            Logger.debug("Result is: %s", bundle)
            // A changed status opens the video summary for the captured item. Any other result
            // only restarts the timer, and the user stays on this page.
            if (result.isAuthnStatusChanged) {
                val videoSummaryBundle =
                    VideoSummaryBundle.fromVideoItem(item)
                fragment.findNavController().navigate(ViewIds.AUTH_RESULT, videoSummaryBundle.bundle)
            } else
                startTimer(true)
        }

    }

    fun openLeagueTag(item: LeagueTagItem) {
        val pageFilter = PageNavArgs().apply {
            tag = item.getDisplayName() ?: ""
        }
        // The raw display name is saved, which may be null, while the navigation tag above falls
        // back to an empty string.
        appSettings.saveLeagueTag(item.getDisplayName())
        fragment.findNavController().navigate(ViewIds.LEAGUE_TAG, pageFilter.bundle)
    }

    fun openCircleTag(item: CircleTagItem) {
        val pageFilter = PageNavArgs().apply {
            tag = item.getDisplayName() ?: ""
        }
        fragment.findNavController().navigate(ViewIds.CIRCLE_TAG, pageFilter.bundle)
    }

    fun openVodItem(item: VodItem) {
        openVideoItem(item)
    }

    fun openLiveItem(item: LiveItem) {
        // Opening goes on only when the item is playable: the classification is not "live",
        // either stream URL is non-blank, the item is DAI, or liveId is neither "active" nor
        // empty.
        if (!isLiveItemPlayable(item)) return

        // Example: a "live" item with a blank url and playbackType, not DAI, with liveId "active"
        // returns above, so neither itemClicked nor any navigation runs.
        openVideoItem(item)
    }

    fun openUpcomingLive(item: LiveItem) {
        val playerArgs = PlayerArguments().apply {
            // The qualified this is needed because inside apply a bare pageId would name
            // PlayerArguments' own field, copying it onto itself.
            pageId = this@RowItemClickHandler.pageId
            videoId = item.contentId
            channelId = item.channel.target.id
        }
        fragment.findNavController().navigate(ViewIds.LIVE_PLAYER,playerArgs.bundle)
    }

    fun openDvrSegment(item: DvrSegmentItem) {
        openVideoItem(item)
    }
    /**
     * Copies the promo item's text, image, both links, start time and game id into deeplink
     * arguments for the promo link screen.
     */
    fun openPromoLink(item: PromoLinkItem) {
        val pageFilter = DeeplinkArguments().apply {
            title = item.headline
            description = item.description
            backgroundImageUrl = item.thumbnail
            link = item.url
            altLink = item.secondaryUrl
            startDateTime = item.startDateTime
            gameId = item.gameId
        }
        fragment.findNavController().navigate(ViewIds.PROMO_LINK, pageFilter.bundle)
    }

}
