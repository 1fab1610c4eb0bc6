/*
 * Keeps the home view model's now-playing fields in step with the active video. While the
 * presenter is active, loadNowPlaying resolves each new video into NowPlayingMetaData, swapping a
 * finished live event for its post-event video and looking up its channel. It applies the result
 * through updateMetadata, then keeps redrawing live items from stored updates through
 * loadLiveStatus. All subscriptions share one CompositeDisposable, which is cleared for each new
 * video and disposed by setActive(false).
 */
package app.nowplaying

import app.cache.objectbox.DaoRegistry
import app.home.AbstractHomeViewModel
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoListener
import app.rx.disposables.AbstractMaybeObserver
import app.res.StringResIds
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.support2.ErrorHandler
import app.support2.ResourceRepository
import app.support2.isPositive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class NowPlayingPresenter(
    private val resourceRepository: ResourceRepository, private val viewModel: AbstractHomeViewModel,
    private val daoRegistry: DaoRegistry,
) : ActiveVideoListener {
    private var disposables = CompositeDisposable()
    /**
     * Formats event start times as hour, minutes and AM/PM in the device locale.
     */
    private val timeFormatter = SimpleDateFormat("h:mm a", Locale.getDefault())

    private var attached = false

    private var currentVideo: VideoItem? = null

    private fun applyMetadata(metadata: NowPlayingMetaData) {
        updateMetadata(metadata)
    }

    /**
     * promoText starts as the headline; live items replace it, and unknown item types keep it and
     * return without touching any other field.
     */
    private fun updateMetadata(nowPlayingMetaData: NowPlayingMetaData) {
        viewModel.promoText = nowPlayingMetaData.videoItem.headline

        when (val videoItem = nowPlayingMetaData.videoItem) {
            is VodItem -> {
                // durationAsSeconds is converted to milliseconds, so 90 seconds becomes 90000.
                viewModel.seekPosition = videoItem.durationAsSeconds * 1000L
                viewModel.castEnabled = false
                val back = nowPlayingMetaData.channel?.title ?: ""
                // The channel title wrapped in double underscores, or four underscores when there
                // is no channel.
                viewModel.headline = "__" + back + "__"
            }

            is DvrSegmentItem -> {
                viewModel.seekPosition = videoItem.durationAsSeconds * 1000L
                viewModel.castEnabled = false
                val back = nowPlayingMetaData.channel?.title ?: ""
                viewModel.headline = "__" + back + "__"
            }

            is LiveItem -> {
                viewModel.castEnabled = true

                if (!videoItem.segmentTitle.isBlank()) {
                    viewModel.promoText = videoItem.segmentTitle
                } else {
                    viewModel.promoText = videoItem.title
                }

                // Returning early keeps the VOD and DVR reset below from clearing the live fields
                // just set.
                updateLiveItemDisplay(videoItem)
                return
            }

            else -> return
        }

        viewModel.label = ""
        viewModel.thumbnailUrl = nowPlayingMetaData.videoItem.headline
        viewModel.showProgress = false
    }

    /**
     * loadLiveStatus also calls this directly for each refreshed item, so castEnabled and the
     * non-linear promoText keep the values updateMetadata set earlier.
     */
    private fun updateLiveItemDisplay(videoItem: LiveItem) {
        // Linear items show the segment title or headline as label and always the LIVE string;
        // other live items show event prefix, title, start time and status.
        if ("live-linear" == videoItem.classification) {
            // live linear
            viewModel.headline = ""
            viewModel.thumbnailUrl = videoItem.liveTitle
            viewModel.label =
                if (videoItem.segmentTitle.isBlank()) videoItem.headline else videoItem.segmentTitle
            viewModel.searchQuery = resourceRepository.getString(StringResIds.LIVE)
            viewModel.showProgress = false
            viewModel.promoText =
                if (!videoItem.segmentTitle.isBlank()) videoItem.segmentTitle else videoItem.title
        } else {
            val headline: String
            when {
                // With prefix A and liveTitle B the headline is __A__ • B; with only A it is
                // __A__, and with only B it is B.
                !videoItem.prefix.isBlank() && !videoItem.liveTitle.isBlank() -> headline =
                    "__" + videoItem.prefix + "__ \u2022 " + videoItem.liveTitle

                !videoItem.prefix.isBlank() -> headline = "__" + videoItem.prefix + "__"

                !videoItem.liveTitle.isBlank() -> headline = videoItem.liveTitle

                else -> headline = ""
            }

            viewModel.headline = headline
            viewModel.thumbnailUrl = videoItem.headline
            viewModel.label = videoItem.description

            with(videoItem) {
                // eventStart holds seconds and is multiplied by 1000 for Date; without a positive
                // start, badgeText keeps its old value and only progress is hidden.
                if (eventStart.isPositive()) {
                    viewModel.showProgress = true
                    viewModel.badgeText = timeFormatter.format(Date(eventStart * 1000))
                } else {
                    // no event time
                    viewModel.showProgress = false
                }
            }

            // Status pre and post get their own strings; active, empty or any other status shows
            // LIVE.
            viewModel.searchQuery = when (videoItem.liveId) {
                "pre" -> {
                    resourceRepository.getString(StringResIds.PRE)
                }

                "post" -> {
                    resourceRepository.getString(StringResIds.POST)
                }

                else -> {
                    resourceRepository.getString(StringResIds.LIVE)
                }
            }
        }
    }

    private fun loadNowPlaying(e: VideoItem?) {
        // Clearing first cancels the previous video's metadata load and live-status watch; a null
        // video leaves the fields as they are.
        disposables.clear()
        e ?: return
        val f = NowPlayingMetaData(e)
        // No scheduler is applied, so both DAO lookups run synchronously on the calling thread.
        disposables.add(Single.just(f).map { obj ->
            var nowPlayingMetaData = obj
            val videoItem = obj.videoItem
            //load post-event video if available
            if (videoItem is LiveItem) {
                if ("post" == videoItem.liveId) {
                    // A post-event live item is replaced by its post-event video when that id
                    // resolves; otherwise the live item stays.
                    val item = daoRegistry.settingsDao.findItemById(videoItem.postEventVideoId)
                    if (item != null) {
                        nowPlayingMetaData = obj.copy(videoItem = item)
                    }
                }
            }
            nowPlayingMetaData
        }.map { nowPlayingMetaData ->
            val channelId = nowPlayingMetaData.videoItem.channel.target?.id
            // The page id falls back to the channel's parent page, and the channel is looked up
            // only when both ids are non-blank.
            val pageId = nowPlayingMetaData.page?.id
                ?: nowPlayingMetaData.videoItem.channel.target?.parentPage?.target?.id

            if (channelId != null && !channelId.isBlank() && pageId != null && !pageId.isBlank()) {
                nowPlayingMetaData.channel = daoRegistry.channelDao.findChannel(pageId, channelId)
            }
            nowPlayingMetaData
        }.subscribeWith(object : AbstractMaybeObserver<NowPlayingMetaData>(disposables) {
            override fun handleError(e: Throwable) {
                ErrorHandler.handle(e)
            }

            override fun handleSuccess(t: NowPlayingMetaData) {
                applyMetadata(t)
                //subscribe to live item refresh
                if (e is LiveItem) {
                    loadLiveStatus(e)
                }
            }

        }))
    }

    /**
     * Each distinct non-empty list yields its first item, which is drawn on the main thread once a
     * second passes with no newer one.
     */
    private fun loadLiveStatus(video: LiveItem) {
        //listen for live item changes
        disposables.add(daoRegistry.settingsDao.findLiveItems(
            video.contentId, video.channel.target?.parentPage?.target?.id,
            video.channel.target?.id
        ).subscribeOn(Schedulers.computation())
            .filter { it.isNotEmpty() }
            .distinctUntilChanged()
            .map { it.first() }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ liveItem: LiveItem? ->
                updateLiveItemDisplay(
                    liveItem!!
                )
            }, { throwable: Throwable ->
                ErrorHandler.handle(
                    throwable
                )
            }))
    }

    override fun onActiveVideoChanged(activeVideo: ActiveVideo?) {
        setVideo(activeVideo?.videoItem)
    }

    private fun setVideo(value: VideoItem?) {
        currentVideo = value
        if (attached) {
            loadNowPlaying(value)
        }
    }

    fun setActive(value: Boolean) {
        val wasAttached = attached
        attached = value
        if (value) {
            // Only a composite disposed by setActive(false) is replaced, and reloading happens
            // only on a false-to-true change, so repeated true calls do not restart loads.
            if (disposables.isDisposed) {
                disposables = CompositeDisposable()
            }
            if (!wasAttached) {
                loadNowPlaying(currentVideo)
            }
        } else if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * loadNowPlaying creates this without a page, so the page id comes from the channel's parent
     * page.
     */
    data class NowPlayingMetaData(
        val videoItem: VideoItem,
        var page: Page? = null,
        var channel: Channel? = null
    )
}
