/*
 * Starts playback of one video item. start builds a PlaybackSession from the item and the
 * settings, then hands a ChannelResolveListener to a loader made for that item, and the loader
 * calls back into the listener. createConfigSingle writes the supplied URI into the item and the
 * session and asks the VideoConfigProvider for a VideoConfig. onConfigReady then passes the item,
 * session and config on as ready playback. Each listener's token is kept in pipelineDisposables,
 * so after a later start or cancel the callbacks that forward to the PlaybackListener return
 * early.
 */
package app.playback3

import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.pipeline.PlaybackListener
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import playback.PlaybackData
import playback.PlaybackStarter
import playback2.UriContext
import playback2.VideoLoaderFactory
import player.VideoPlayer.VideoConfig
import timber.log.Timber
import videoplayback.PlaybackSession

class ChannelPlaybackController(

    private val appSettings: AppSettings,

    private val accessSettings: SessionStore,

    private val passSettings: MvpdSettings,

    private val daoRegistry: DaoRegistry,

    private val videoResolverProvider: VideoLoaderFactory,

    private val videoConfigurationProvider: VideoConfigProvider,

    ) : PlaybackStarter {

    /**
     * Holds the token of the current load. clear() in start and cancel disposes that token, which
     * silences the listener that owns it, while the composite itself stays usable for the next
     * add.
     */
    private var pipelineDisposables = CompositeDisposable()

    /**
     * Relays loader results to the optional PlaybackListener and maps each failure to one method:
     * auth to onPlaybackError, network to onSourceError, not entitled to onVideoResolveError and
     * unknown to onUnknownError. A null PlaybackListener turns every forward into a no-op.
     */
    class ChannelResolveListener(

        private val playbackData: PlaybackData,

        private val accessSettings: SessionStore,

        private val passSettings: MvpdSettings,

        private val videoReportingData: PlaybackSession,

        private val videoConfigurationProvider: VideoConfigProvider,

        private val pipelineListener: PlaybackListener?,

    ) : playback2.PlaybackListener {

        // Not disposed when created; only the controller's clear() disposes it, and after that
        // every guarded callback below returns early.
        val token: Disposable = Disposable.empty()

        override fun onAuthFailed(throwable: Throwable) {
            if (token.isDisposed) return

            pipelineListener?.onPlaybackError(throwable)
        }

        override fun onNetworkFailed(throwable: Throwable) {
            if (token.isDisposed) return

            Timber.e(throwable, "P+ Essential playback failure")

            pipelineListener?.onSourceError(throwable)
        }

        override fun onNotEntitled(throwable: Throwable) {
            if (token.isDisposed) return

            Timber.e(throwable, "AuthZ failure")

            pipelineListener?.onVideoResolveError(throwable)
        }

        override fun onUnknownError(throwable: Throwable) {
            if (token.isDisposed) return

            Timber.e(throwable, "Unknown failure")

            pipelineListener?.onUnknownError(throwable)
        }

        override fun onConfigReady(videoConfig: VideoConfig) {
            if (token.isDisposed) return

            pipelineListener?.onPlaybackReady(playbackData, videoReportingData, videoConfig)
        }

        // Mutates the PlaybackData item and the session that onConfigReady later passes on, so the
        // ready callback carries the resolved URL, station and page fields.
        override fun createConfigSingle(uriContext: UriContext): Single<VideoConfig> {

            Timber.d("--->URL: " + uriContext.uri)

            playbackData.videoItem.url = uriContext.uri.toString()

            videoReportingData.localStationName = uriContext.station
            videoReportingData.page = playbackData.pageId
            videoReportingData.pageType = playbackData.pageType

            return videoConfigurationProvider.getVideoConfig(playbackData.videoItem, videoReportingData)
        }
    }

    override fun start(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {
        // Disposes the previous load's token first, so a callback that still arrives from an
        // earlier start is ignored.
        pipelineDisposables.clear()

        val resolver = videoResolverProvider.createLoader(playbackData.videoItem)

        val videoReportingData = PlaybackSession(

            videoItem = playbackData.videoItem,

            videoSelectionTrigger = playbackData.videoSelectionTrigger,

            passSettings = passSettings,

            accessSettings = accessSettings,

            appSettings = appSettings,

            isBelsarioCasted = false,

            viewGuid = playbackData.viewGuid,

            false

        )

        // Channel fields are copied only when the item has a channel; otherwise contentTag and
        // rowIndex keep whatever PlaybackSession holds from construction.
        if (playbackData.videoItem.channel.isNull.not()) {

            videoReportingData.contentTag = playbackData.videoItem.channel.target.title

            videoReportingData.rowIndex = playbackData.videoItem.channel.target.order
        }

        videoReportingData.playerData.applySettings(appSettings.isCaptionsEnabled())

        val resolveListeners = ChannelResolveListener(

            playbackData = playbackData,

            accessSettings = accessSettings,

            passSettings = passSettings,

            videoReportingData = videoReportingData,

            videoConfigurationProvider = videoConfigurationProvider,

            pipelineListener = pipelineListener

        )
        // The token is registered before load, so a cancel that lands while the loader is still
        // working already disables this listener.
        pipelineDisposables.add(resolveListeners.token)
        resolver.load(resolveListeners)
    }

    override fun cancel() {

        pipelineDisposables.clear()

    }
}
