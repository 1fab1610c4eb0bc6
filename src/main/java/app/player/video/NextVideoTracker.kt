/*
 * Restarts playback when the stored record for the active live item changes, while tracking is
 * enabled. Each active-video change cancels the previous watch and, for live items only,
 * subscribes to that item's records on the io scheduler. The first record whose liveId differs by
 * isItemChanged is started through the pipeline as the next playlist entry.
 */
package app.player.video

import app.analytics.AnalyticsTracker
import app.analytics.currentPage
import app.cache.objectbox.DaoRegistry
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoListener
import app.pipeline.PlaybackListener
import app.pipeline.PlaybackPipeline
import app.support2.ErrorHandler
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import playback.PlaybackData
import player.control.PlaylistAdvance

class NextVideoTracker(
    val pipeline: PlaybackPipeline,
    private val daoRegistry: DaoRegistry,
    val analyticsTracker: AnalyticsTracker,
    val pipelineListener: PlaybackListener
) : ActiveVideoListener {

    var isEnabled: Boolean = false
        set(enabled) {
            field = enabled
            // A disposed composite disposes anything later added to it, so enabling needs a fresh
            // one; after disabling, nothing is watched until the next active-video change while
            // enabled.
            if (enabled) {
                disposables = CompositeDisposable()
            } else {
                disposables.dispose()
            }
        }

    private var activeVideo: ActiveVideo? = null
    private var disposables = CompositeDisposable()

    private fun refreshNextVideo(video: ActiveVideo?) {
        disposables.clear()
        if (video != null && video.videoItem is LiveItem) {
            loadNextVideo(video)
        }
    }

    private fun loadNextVideo(video: ActiveVideo) {
        val item = video.videoItem
        val dao = daoRegistry.settingsDao
        val contentId = item.contentId
        val pageId = video.pageId
        // The channel may be absent, in which case a null channel id goes to the query.
        val channelId = item.internalChannel.target?.id
        disposables.add(
            dao.findLiveItems(contentId, pageId, channelId)
                .subscribeOn(Schedulers.io())
                .filter { it.isNotEmpty() }
                .map { it.first() }
                .filter { freshVideoItem ->
                    isItemChanged(freshVideoItem, video.videoItem as LiveItem)
                }
                .subscribe(
                    { freshVideoItem ->
                        val page = analyticsTracker.currentPage
                        pipeline.startPlayback(
                            PlaybackData(freshVideoItem, page, PlaylistAdvance.NEXT_IN_PLAYLIST, video.pageId),
                            pipelineListener
                        )
                    },
                    { ErrorHandler.handle(it) }
                )
        )
    }

    override fun onActiveVideoChanged(video: ActiveVideo?) {
        disposables.clear()
        activeVideo = video
        if (isEnabled) {
            refreshNextVideo(video)
        }
    }

    // Going from "active" back to "pre" does not count as a change
    private fun isItemChanged(freshVideoItem: LiveItem, currentVideoItem: LiveItem): Boolean {
        if ("active" == currentVideoItem.liveId && "pre" == freshVideoItem.liveId) {
            return false
        }
        // Identical ids give false; going from "pre" to "active" gives true.
        return freshVideoItem.liveId != currentVideoItem.liveId
    }
}
