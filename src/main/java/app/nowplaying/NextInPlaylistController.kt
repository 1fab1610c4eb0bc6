/*
 * Watches the active video and, while enabled, follows a live item's stored record so that a
 * change in its event status plays the refreshed item as the next playlist entry.
 * onActiveVideoChanged always records the video and cancels the previous watch, and
 * handleActiveVideo starts a new watch only for a LiveItem. setEnabled(false) disposes the
 * composite, and setEnabled(true) replaces it and resumes the last recorded video.
 */
package app.nowplaying

import app.analytics.AnalyticsTracker
import app.cache.objectbox.DaoRegistry
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoListener
import app.playback4.VideoPlaybackController
import app.playback5.PlaybackData
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import player.control.PlaylistAdvance
import app.support2.ErrorHandler

class NextInPlaylistController(
    val pipeline: VideoPlaybackController,
    private val daoRegistry: DaoRegistry,
    val analyticsTracker: AnalyticsTracker,
) : ActiveVideoListener {
    private var disposables = CompositeDisposable()
    private var enabled = false
    private var activeVideo: ActiveVideo? = null

    override fun onActiveVideoChanged(activeVideo: ActiveVideo?) {
        disposables.clear()
        this.activeVideo = activeVideo
        if (!enabled) {
            return
        }

        handleActiveVideo(activeVideo)
    }

    private fun handleActiveVideo(activeVideo: ActiveVideo?) {
        disposables.clear()

        activeVideo ?: return

        if (activeVideo.videoItem !is LiveItem) {
            return
        }
        loadNextVideo(activeVideo)
    }

    fun setEnabled(v: Boolean) {
        enabled = v
        if (v) {
            // handleActiveVideo reruns only when an earlier setEnabled(false) disposed the
            // composite; a controller enabled for the first time waits for the next
            // onActiveVideoChanged.
            if (disposables.isDisposed) {
                disposables = CompositeDisposable()
                handleActiveVideo(
                    activeVideo
                )
            }
        } else if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Examples: current active and fresh pre gives false; current post gives false for any fresh
     * status; current pre and fresh active gives true; equal statuses give false.
     */
    private fun shouldAdvance(freshVideoItem: LiveItem, currentVideoItem: LiveItem): Boolean {
        if ("active" == currentVideoItem.liveId && "pre" == freshVideoItem.liveId) {
            return false
        }
        if ("post" == currentVideoItem.liveId) {
            return false
        }
        // advance only when the event status changed
        return freshVideoItem.liveId != currentVideoItem.liveId
    }

    /**
     * findLiveItems is queried on the io scheduler by content, page and channel id. For each
     * non-empty list, its first item is compared with the current item and played only when
     * shouldAdvance allows it, with the page label falling back to an empty string.
     */
    private fun loadNextVideo(activeVideo: ActiveVideo) {
        val currentVideoItem = activeVideo.videoItem as LiveItem
        // Load fresh data to identify advance events
        disposables.add(daoRegistry.settingsDao.findLiveItems(
            activeVideo.videoItem.contentId, activeVideo.pageId,
            activeVideo.videoItem.channel.target?.id
        )
            .subscribeOn(Schedulers.io())
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .subscribe({ freshVideoItem: LiveItem? ->
                val currentVideoItem = activeVideo.videoItem
                if (shouldAdvance(freshVideoItem!!, currentVideoItem)) {
                    pipeline.playVideo(
                        PlaybackData(
                            freshVideoItem, false,
                            analyticsTracker.getCurrentPage() ?: "",
                            PlaylistAdvance.NEXT_IN_PLAYLIST,
                            activeVideo.pageId
                        )
                    )
                }
            }, { ErrorHandler.handle(it) })
        )
    }
}
