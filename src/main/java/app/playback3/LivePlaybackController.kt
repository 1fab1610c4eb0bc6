/*
 * Starts playback of a live item in up to two loader passes. start first runs a preparation step
 * off the calling thread: it activates the item against the current time in seconds and, for a
 * post event, loads the post-event video from the DAO, then routes the item. A restricted item
 * whose active video differs from itself is loaded first through a BaseResolveListener that needs
 * only a default config. When that pass succeeds, the live stream is loaded with a
 * LiveResolveListener, which builds the PlaybackSession and the real VideoConfig. The preparation
 * subscription and every listener token share pipelineDisposables, so start or cancel stops all
 * stages at once.
 */
package app.playback3

import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.pipeline.PlaybackListener
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import playback.PlaybackData
import playback.PlaybackStarter
import playback2.UriContext
import playback2.VideoLoaderFactory
import app.support2.ErrorHandler
import app.support2.millisToSeconds
import player.VideoPlayer.VideoConfig
import timber.log.Timber
import videoplayback.PlaybackSession

class LivePlaybackController(

    val appSettings: AppSettings,

    val accessSettings: SessionStore,

    val passSettings: MvpdSettings,

    private val daoRegistry: DaoRegistry,

    private val videoResolverProvider: VideoLoaderFactory,

    private val videoConfigurationProvider: VideoConfigProvider,

    ) : PlaybackStarter {

    /**
     * Shared by the preparation subscription and by every listener created during one start;
     * clearing it disposes them all together.
     */
    private var pipelineDisposables = CompositeDisposable()

    private inner class LiveResolveListener(

        private val playbackData: PlaybackData,

        private val pipelineListener: PlaybackListener?,

        ) : BaseResolveListener(playbackData, pipelineListener) {

        // Chosen once in init by pickStreamItem; createConfigSingle writes the resolved URL into
        // it and builds the session around it.
        private val liveItem: VideoItem

        // Set only in createConfigSingle and read by onConfigReady, so a config-ready call that
        // reaches this listener before createConfigSingle throws
        // UninitializedPropertyAccessException.
        private lateinit var videoContextData: PlaybackSession

        init {

            liveItem = pickStreamItem(playbackData)

        }

        override fun onConfigReady(videoConfig: VideoConfig) {

            if (loadToken.isDisposed) return

            pipelineListener?.onPlaybackReady(playbackData, videoContextData, videoConfig)
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoConfig> {

            Timber.d("--->URL: " + uriContext.uri)

            liveItem.url = uriContext.uri.toString()

            val videoReportingData = PlaybackSession(
                liveItem,

                playbackData.videoSelectionTrigger,

                passSettings,

                accessSettings,

                appSettings,

                false,

                playbackData.viewGuid,

                false,

                uriContext.station,

                PlaybackSession.FACTORY.createEventData(playbackData.videoItem as LiveItem),

                page = playbackData.pageId,

                pageType = playbackData.pageType

            )
            if (playbackData.videoItem.channel.isNull.not()) {

                videoReportingData.contentTag = playbackData.videoItem.channel.target.title

                videoReportingData.rowIndex = playbackData.videoItem.channel.target.order
            }

            videoReportingData.playerData.applySettings(appSettings.isCaptionsEnabled())

            videoContextData = videoReportingData

            return videoConfigurationProvider.getVideoConfig(liveItem, videoReportingData)
        }

        // Pre and post events play their own video; otherwise the live item itself is played
        private fun pickStreamItem(playbackData: PlaybackData): VideoItem {

            val inputItem = playbackData.videoItem as LiveItem

            var streamItem: VideoItem? = inputItem

            val liveId = inputItem.liveId

            // Example: liveId "pre" with a null preEventVideo plays the live item itself through
            // the null fallback below; any liveId other than "pre" or "post" plays the live item.
            if ("pre" == liveId) {

                Timber.d("PreEvent: ---> %s", inputItem.preEventVideo)

                streamItem = inputItem.preEventVideo

            } else if ("post" == liveId) {

                streamItem = inputItem.postEventVideo

            } else {

                streamItem = inputItem

            }

            // Covers a pre or post event whose video was never set, including a post-event id that
            // start's DAO lookup did not find.
            if (streamItem == null) {

                streamItem = inputItem

            }

            return streamItem
        }
    }

    /**
     * First-stage listener for a linked live item and base of LiveResolveListener. Its error
     * callbacks map auth to onVideoResolveError, network to onSourceError, and both not-entitled
     * and unknown to onUnknownError; LiveResolveListener inherits this mapping.
     */
    private inner open class BaseResolveListener(

        private val playbackData: PlaybackData,

        private val pipelineListener: PlaybackListener?,

        ) : playback2.PlaybackListener {

        /**
         * Created and added to the outer controller's composite as each listener is constructed,
         * so the first-stage and live-stage listeners are disposed by the same clear().
         */
        protected val loadToken: Disposable = Disposable.empty().also { pipelineDisposables.add(it) }

        override fun onAuthFailed(throwable: Throwable) {

            if (loadToken.isDisposed) return

            pipelineListener?.onVideoResolveError(throwable)
        }

        override fun onNetworkFailed(throwable: Throwable) {

            if (loadToken.isDisposed) return

            Timber.e(throwable, "P+ Essential playback failure")

            pipelineListener?.onSourceError(throwable)
        }

        override fun onNotEntitled(throwable: Throwable) {

            if (loadToken.isDisposed) return

            Timber.e(throwable, "AuthZ failure")

            pipelineListener?.onUnknownError(throwable)
        }

        override fun onUnknownError(throwable: Throwable) {

            if (loadToken.isDisposed) return

            Timber.e(throwable, "Unknown failure")

            pipelineListener?.onUnknownError(throwable)
        }

        /**
         * In the first stage, a successful config means the linked item resolved. This then starts
         * the second loader pass for the live stream with the same PlaybackData and listener.
         */
        override fun onConfigReady(videoConfig: VideoConfig) {

            if (loadToken.isDisposed) return

            resolveLiveItem(playbackData, pipelineListener)
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoConfig> {

            Timber.d("--->URL: " + uriContext.uri)

            // The first stage plays nothing, so a default config from the provider is enough and
            // no session is built.
            val videoConfig = videoConfigurationProvider.createDefaultConfig()

            return Single.just(videoConfig)
        }
    }

    private fun resolveLinkedLive(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {

        val videoResolver = videoResolverProvider.createLoader(playbackData.videoItem)

        val resolveListener = BaseResolveListener(playbackData, pipelineListener)

        videoResolver.load(resolveListener)
    }

    private fun resolveLiveItem(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {

        val inputItem = playbackData.videoItem as LiveItem

        val streamItem: VideoItem = inputItem.activeVideo ?: inputItem

        val videoResolver = videoResolverProvider.createLoader(streamItem)

        val resolveListener = LiveResolveListener(playbackData, pipelineListener)

        videoResolver.load(resolveListener)
    }

    private fun loadItem(itemId: String): VideoItem? {

        return daoRegistry.settingsDao.findItemById(itemId)
    }

    // A linked item whose active video is another item resolves the item itself first, then the live stream
    private fun routeLivePlayback(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {

        val inputItem = playbackData.videoItem as LiveItem

        // The comparison uses equals, so an active video equal to the item itself goes straight to
        // the live stream, as does any non-restricted item.
        if (inputItem.isRestricted() && inputItem.activeVideo != inputItem) {

            resolveLinkedLive(playbackData, pipelineListener)

        } else {

            resolveLiveItem(playbackData, pipelineListener)
        }

    }

    override fun start(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {
        pipelineDisposables.clear()

        // subscribeOn(io) affects only the subscription to Single.just; observeOn(computation)
        // moves the map and routeLivePlayback onto a computation thread, so the loaders are
        // created there. A failed cast or DAO call goes to ErrorHandler, and then no loader is
        // started. Keeping the subscription in the composite means a cancel before routing stops
        // the pass.
        pipelineDisposables.add(Single.just(playbackData)

            .subscribeOn(Schedulers.io())

            .observeOn(Schedulers.computation())

            .map { data: PlaybackData ->

                val live: LiveItem = data.videoItem as LiveItem

                // liveId is read only after activateIfStarted, so any change that call makes is
                // seen here and in pickStreamItem.
                live.activateIfStarted(System.currentTimeMillis().millisToSeconds())

                val liveId = live.liveId

                if ("post" == liveId) {

                    // A null result leaves postEventVideo null, and pickStreamItem then falls back
                    // to the live item.
                    live.postEventVideo = loadItem(live.postEventVideoId)

                }

                return@map data

            }

            .subscribe(

                { data -> routeLivePlayback(data, pipelineListener) },

                { ErrorHandler.handle(it) }

            ))
    }

    override fun cancel() {

        pipelineDisposables.clear()

    }
}
