/*
 * Starts live playback: the item is prepared off the main thread, then routed either through an
 * authorization load first or straight into the stream-resolving load, with outcomes reported to
 * an optional PlaybackListener. Every subscription and resolver cancel hook goes into one
 * CompositeDisposable, so cancel or the next start stops all pending work together. Two inner
 * listeners adapt resolver callbacks to that listener, and the authorization one re-enters
 * buildAndStartPipeline once its config is ready.
 */
package app.playback2

import app.auth4.SessionStore
import app.cache.objectbox.ChannelItemDao
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.pipeline.PlaybackListener
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.LiveItem
import playback.PlaybackData
import playback2.VideoException as PlaybackError
import playback.PlaybackStarter
import playback2.UriContext
import playback2.VideoLoaderFactory
import app.support2.ErrorHandler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber
import app.support2.millisToSeconds
import player.VideoPlayer.VideoConfig
import videoplayback.PlaybackSession

class LivePlaybackController(
    private val appSettings: AppSettings,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val daoRegistry: DaoRegistry,
    private val videoResolverProvider: VideoLoaderFactory,
    private val videoConfigurationProvider: VideoConfigProvider
) : PlaybackStarter {

    /**
     * clear() disposes every entry, including the hooks that cancel resolvers, but unlike
     * dispose() it leaves the container usable for the next start.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Only findItem reads it, for post-event lookups.
     */
    private val itemRepository: ChannelItemDao = daoRegistry.settingsDao

    override fun start(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {
        // Clearing first cancels any resolver still running for a previous item before the new one
        // is prepared.
        disposables.clear()
        val playerDataSingle: Single<PlaybackData> = Single.just<PlaybackData>(playbackData)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map(Function<PlaybackData, PlaybackData> { playbackData ->
                val liveItem = playbackData.videoItem as LiveItem
                // The cast assumes a LiveItem. Any other type throws inside map, and the error
                // goes to ErrorHandler.handle instead of the listener.
                liveItem.activateIfStarted(
                    System.currentTimeMillis().millisToSeconds()
                )
                // Only "post" items need a repository lookup. A null result is caught later in
                // buildAndStartPipeline and reported as an unknown error.
                if ("post" == liveItem.liveId) {
                    liveItem.postEventVideo = findItem(liveItem.postEventVideoId)
                }
                playbackData
            })

        // The subscriber runs on the computation scheduler, so routePlayback and the loads it
        // starts run off the main thread.
        disposables.add(playerDataSingle.subscribe(
            Consumer<PlaybackData> { playbackData ->
                routePlayback(
                    playbackData,
                    pipelineListener
                )
            },
            Consumer<Throwable>(ErrorHandler::handle)
        ))
    }

    private fun findItem(itemId: String): VideoItem? {
        return itemRepository.findItemById(itemId)
    }

    /**
     * The controller can be started again afterwards because clear() keeps the container open.
     */
    override fun cancel() {
        disposables.clear()
    }

    private fun routePlayback(
        playbackData: PlaybackData,
        pipelineListener: PlaybackListener?
    ) {
        val liveItem = playbackData.videoItem as LiveItem
        // Authorization runs only for restricted items whose activeVideo is some other object. It
        // then continues into buildAndStartPipeline through AuthPipelineListener.onConfigReady.
        if (liveItem.isRestricted() && liveItem.activeVideo != liveItem) {
            authorizeAndPlay(playbackData, pipelineListener)
        } else {
            buildAndStartPipeline(playbackData, pipelineListener)
        }
    }

    private fun authorizeAndPlay(
        playbackData: PlaybackData,
        pipelineListener: PlaybackListener?
    ) {
        val authResolver = videoResolverProvider.createLoader(playbackData.videoItem)
        // Registered before load, so cancel or a new start cancels the authorization resolver
        // while it is still loading.
        disposables.add(Disposable.fromAction { authResolver.cancel() })
        authResolver.load(AuthPipelineListener(playbackData, pipelineListener))
    }

    private fun buildAndStartPipeline(
        playbackData: PlaybackData,
        pipelineListener: PlaybackListener?
    ) {
        val liveItem = playbackData.videoItem as LiveItem
        // "pre" and "post" resolve the pre- or post-event video, and every other liveId resolves
        // the item itself.
        val playable = when (liveItem.liveId) {
            "pre" -> liveItem.preEventVideo
            "post" -> liveItem.postEventVideo
            else -> liveItem
        }
        if (playable == null) {
            pipelineListener?.onUnknownError(PlaybackError())
            return
        }

        val videoResolver = videoResolverProvider.createLoader(playable)
        // Never emits here; it only keeps the Completable below subscribed so that its dispose
        // hook exists.
        val loadSubject = PublishSubject.create<Boolean>()
        val sessionData = PlaybackSession(
                videoItem = playable,
                videoSelectionTrigger = playbackData.videoSelectionTrigger,
                passSettings = passSettings,
                accessSettings = accessSettings,
                appSettings = appSettings,
                isBelsarioCasted = false,
                viewGuid = playbackData.viewGuid,
                isBelsarioAppLaunch = false,
                eventData = PlaybackSession.FACTORY.createEventData(liveItem)
        )
        sessionData.playerData.applySettings(appSettings.isCaptionsEnabled())

        // Cancels the resolver once the subscription is disposed
        disposables.add(Completable.fromObservable(loadSubject)
            .doOnDispose { videoResolver.cancel() }.subscribe(
                Action { }, Consumer<Throwable>(ErrorHandler::handle)
            )
        )

        // The listener gets the chosen playable and session so that createConfigSingle can write
        // the resolved URL and station into them.
        videoResolver.load(PipelineListener(playbackData, playable, sessionData, pipelineListener))
    }

    /**
     * Logs and forwards each failure. A ready config is dropped, and the real pipeline is built
     * for the same data.
     */
    private inner class AuthPipelineListener(
        private val playbackData: PlaybackData,
        private val pipelineListener: PlaybackListener?
    ) : playback2.PlaybackListener {

        override fun onAuthFailed(t: Throwable) {
            Timber.e(t, "AuthN failure")
            pipelineListener?.onVideoResolveError(t)
        }

        override fun onNetworkFailed(t: Throwable) {
            Timber.e(t, "P+ Essential playback failure")
            pipelineListener?.onSourceError(t)
        }

        override fun onNotEntitled(t: Throwable) {
            Timber.e(t, "AuthZ failure")
            pipelineListener?.onPlaybackError(t)
        }

        override fun onUnknownError(t: Throwable) {
            Timber.e(t, "Unknown failure")
            pipelineListener?.onUnknownError(t)
        }

        override fun onConfigReady(videoConfig: VideoConfig) {
            buildAndStartPipeline(playbackData, pipelineListener)
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoConfig> {
            Timber.d("--->URL: " + uriContext.uri)
            // The URI is only logged; authorization always gets the default configuration.
            return Single.just(videoConfigurationProvider.createDefaultConfig())
        }
    }

    /**
     * Auth and entitlement failures both map to onPlaybackError here.
     */
    private inner class PipelineListener(
        private val playbackData: PlaybackData,
        private val activeVideoItem: VideoItem,
        private val videoReportingData: PlaybackSession,
        private val pipelineListener: PlaybackListener?
    ) : playback2.PlaybackListener {

        override fun onAuthFailed(t: Throwable) {
            pipelineListener?.onPlaybackError(t)
        }

        override fun onNetworkFailed(t: Throwable) {
            pipelineListener?.onSourceError(t)
        }

        override fun onNotEntitled(t: Throwable) {
            pipelineListener?.onPlaybackError(t)
        }

        override fun onUnknownError(t: Throwable) {
            pipelineListener?.onUnknownError(t)
        }

        override fun onConfigReady(videoConfig: VideoConfig) {
            pipelineListener?.onPlaybackReady(playbackData, videoReportingData, videoConfig)
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoConfig> {
            // Mutating the shared item and session lets the config provider, and later
            // onPlaybackReady, see the resolved URL and station.
            activeVideoItem.url = uriContext.uri.toString()
            videoReportingData.localStationName = uriContext.station
            return videoConfigurationProvider.getVideoConfig(activeVideoItem, videoReportingData)
        }
    }
}
