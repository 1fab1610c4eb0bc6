/*
 * Routes Leanback row clicks by item type to view-model callbacks, playback or analytics. Video
 * items are tracked with 1-based row and item positions, then dispatched by subtype to playback
 * helpers that check for a usable URL. Starting playback also schedules a debounced content
 * refresh, which a completed playback cancels. Circle and league tags fall through to callbacks
 * that also receive the row's header name.
 */
package app.ui.leanback

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.analytics.AnalyticsTracker
import app.home.DefaultHomeViewModel
import app.playback4.PlaybackCallback
import app.playback5.PlaybackData
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem
import com.renvivex.common.data.entities.page.items.SignInActionItem
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import com.renvivex.common.data.entities.page.items.VodItem
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger
import player.control.PlaylistAdvance
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

/**
 * RowViewModel item click handler. Handles track analytics and initiate action
 * for the clicked item.
 */
class RowItemClickHandler(
  private val viewModel: DefaultHomeViewModel,
  private val analyticsTracker: AnalyticsTracker
) :
  OnItemViewClickedListener {
  /**
   * Holds the pending refresh timer; replaced on every playVideo call and disposed when a playback
   * completes.
   */
  private var debounceJob: Disposable? = null

  private fun notifySignInAa() {
    viewModel.focusCallback?.invoke(
      viewModel.accessSettings.isAuthenticated
    )
  }

  private fun toggleSetting() {
    viewModel.setAutoplayEnabled(!viewModel.isAutoplayEnabled())
  }

  private fun handleDialogAction(item: ShowInfoActionItem?) {
    when (item?.contentUrl?.removePrefix("dialog://")) {
      "customer_support" ->
        viewModel.primaryActionCallback?.invoke()
    }
  }

  private fun playDvrSegment(item: DvrSegmentItem) {
    if (item.url.isBlank()) {
      return
    }
    playVideo(item)
  }

  private fun handleLegalLink(context: Context?, url: String) {
    if (url.isEmpty()) {
      return
    }

    // The callback fires only for a non-empty url when the clicked view belongs to a
    // FragmentActivity.
    if (context is FragmentActivity) {
      viewModel.secondaryActionCallback?.invoke()
    }
  }

  private fun handleLiveItem(item: LiveItem) {
    // Upcoming items open through subtitleClickAction with the default page id instead of playing;
    // others must pass isLiveItemPlayable.
    if ("upcoming" == item.liveId) {
      openLiveVideo(item)
    } else if (isLiveItemPlayable(item)) {
      playVideo(item)
    }
  }

  private fun notifySignInMvpd() {
    viewModel.stateChangeCallback?.invoke(
      viewModel.passSettings.isSignedIn
    )
  }

  private fun handlePromoLink(promoLinkItem: PromoLinkItem) {
    // Skipped only when both url and tagType are empty; either one alone is enough to forward the
    // item.
    if (promoLinkItem.url.isBlank() && promoLinkItem.tagType.isNullOrEmpty()) {
      return
    }
    viewModel.promoLinkCallback?.invoke(promoLinkItem)
  }

  private fun openLiveVideo(videoItem: LiveItem) {
    viewModel.subtitleClickAction?.invoke(
      viewModel.defaultPageId,
      videoItem
    )

  }

  private fun handleContentItemClick(item: VideoItem, row: Row?) {
    val rows = viewModel.getRows()
    // indexOfFirst gives -1 when the row is null or absent, so the position becomes 0; the third
    // row gives 2 + 1 = 3.
    val rowPosition = rows.indexOfFirst { row != null && it.getId() == row.getId() } + 1
    val itemPosition = item.sortOrder() + 1
    val headerName = row?.headerItem?.name
    analyticsTracker.trackPodItemClick(
      item.title,
      headerName,
      rowPosition,
      itemPosition,
      "front_door"
    )
    val isLiveItem = item is LiveItem
    // Cast is enabled only for live items and turned off for any other video click.
    viewModel.castEnabled = isLiveItem

    // Branches are checked in order, so the first matching subtype wins.
    if (item is DvrSegmentItem) {
      playDvrSegment(item)
    } else if (item is VodItem) {
      handleVodItem(item)
    } else if (isLiveItem) {
      handleLiveItem(item)
    }
  }

  private fun handleVodItem(item: VodItem) {
    if (item.url.isBlank()) {
      return
    }
    playVideo(item)
  }

  private fun isLiveItemPlayable(item: LiveItem): Boolean {
    // Returns false only when classification is "live", playbackType and url are blank, isDai is
    // false and liveId is "active" or empty; e.g. a live item with liveId "ended" and no url still
    // counts as playable.
    return item.classification != "live" || !item.playbackType.isBlank() ||
        item.isDai || !item.url.isBlank() || (item.liveId != "active" && item.liveId != "")
  }

  private fun playVideo(videoItem: VideoItem) {
    viewModel.setMenuVisible(false)
    val screenName = viewModel.screen.screenName
    val viewGuid = analyticsTracker.getCurrentPage()
    val playbackData = PlaybackData(
      videoItem,
      false,
      viewGuid,
      PlaylistAdvance.USER_SELECTED,
      screenName
    )
    // Disposing first keeps at most one timer alive: rapid clicks restart the 250 ms countdown,
    // and refreshContent runs on the main thread only after the latest click's delay passes
    // uncancelled.
    debounceJob?.dispose()
    debounceJob = Completable.timer(250L, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnComplete { viewModel.refreshContent() }
      .subscribe()
    viewModel.videoPlaybackController.playVideoWithListener(
      playbackData,
      object : PlaybackCallback {
        // Cancels the refresh if playback completes before the timer fires; afterwards disposing
        // does nothing.
        override fun onComplete() {
          debounceJob?.dispose()
        }
      }
    )
  }

  override fun onItemClicked(
    itemViewHolder: Presenter.ViewHolder?,
    rowItem: Any?,
    rowViewHolder: RowPresenter.ViewHolder?,
    row: Row?
  ) {
    val context = itemViewHolder?.view?.context
    when (rowItem) {
      is ShowInfoActionItem -> {
        // Dialog urls take precedence, so an item with id "legal" and a dialog url is handled as a
        // dialog.
        if (rowItem.contentUrl.startsWith("dialog://")) {
          handleDialogAction(rowItem)
        } else if (rowItem.id.equals("legal", ignoreCase = true)) {
          handleLegalLink(context, rowItem.contentUrl)
        }
      }

      is SignInActionItem -> {
        // Unrecognised sign-in types are only logged; no callback runs.
        when (rowItem.type) {
          "mvpd" -> notifySignInMvpd()
          "aa" -> notifySignInAa()
          else -> Logger.log("Unknown sign-in type: %s", rowItem)
        }
      }

      is PromoLinkItem -> handlePromoLink(rowItem)

      is VideoItem -> handleContentItemClick(rowItem, row)

      is ToggleActionItem -> toggleSetting()

      else -> {
        // A missing header yields an empty name; items other than the two tag types are ignored.
        val name = row?.headerItem?.name ?: ""
        when (rowItem) {
          is CircleTagItem -> viewModel.pageClickAction?.invoke(rowItem, name)
          is LeagueTagItem -> viewModel.tagClickAction?.invoke(rowItem, name)
        }
      }
    }
  }
}
