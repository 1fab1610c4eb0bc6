/*
 * Starts on-demand playback by creating a loader for the item and building a playback session for
 * reporting. It then hands the loader a listener that turns the loaded URI into a video config and
 * forwards results to the pipeline listener. Cancellation works through a subscription whose
 * disposal cancels the loader. Clearing the disposables, on cancel or on the next start, therefore
 * stops the loader in progress.
 */
package app.playback2

import app.auth4.SessionStore
import app.support2.ErrorHandler
import app.zenralix.MvpdSettings
import app.pipeline.PlaybackListener
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import player.VideoPlayer.VideoConfig
import playback.PlaybackData
import playback.PlaybackStarter
import playback2.UriContext
import playback2.VideoLoader
import playback2.VideoLoaderFactory
import playback2.PlaybackListener as VideoLoaderListener
import videoplayback.PlaybackSession

internal class VodPipeline(
    private val appSettings: AppSettings,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val videoResolverProvider: VideoLoaderFactory,
    private val videoConfigurationProvider: VideoConfigProvider
) : PlaybackStarter {
    private var disposables = CompositeDisposable()

    override fun start(playbackData: PlaybackData, pipelineListener: PlaybackListener?) {
        val videoResolver = videoResolverProvider.createLoader(playbackData.videoItem)
        // Nothing in this class emits into the subject, so the subscription below stays open until
        // it is disposed, and disposal is what cancels the loader.
        val playabilityMonitor = PublishSubject.create<Any>()

        val videoReportingData = PlaybackSession(
            playbackData.videoItem,
            playbackData.videoSelectionTrigger,
            passSettings,
            accessSettings,
            appSettings,
            false,
            viewGuid = playbackData.viewGuid,
            false
        )
        videoReportingData.playerData.applySettings(appSettings.isCaptionsEnabled())

        val resolverListener = ResolverListener(
            videoConfigurationProvider,
            playbackData,
            videoReportingData,
            pipelineListener
        )

        // Clearing disposes the previous start's subscription, which cancels its loader before the
        // new one begins.
        disposables.clear()
        // Disposing this subscription cancels the running video resolver
        disposables.add(Completable.fromObservable(playabilityMonitor)
            .doOnDispose { cancelVideoResolver(videoResolver) }
            .subscribe({ doNothing() },
                ErrorHandler::handle))

        // Loading starts only after the cancel hook is registered, so a cancel at any later point
        // reaches this loader.
        videoResolver.load(resolverListener)
    }

    override fun cancel() {
        disposables.clear()
    }

    private fun cancelVideoResolver(videoResolver: VideoLoader) {
        videoResolver.cancel()
    }

    private fun doNothing() {

    }

    /**
     * Maps loader outcomes to pipeline listener calls: auth failures go to onVideoResolveError,
     * network failures to onSourceError and missing entitlement to onPlaybackError.
     */
    private class ResolverListener(private val videoConfigurationProvider: VideoConfigProvider, private val playbackData: PlaybackData, private val videoReportingData: PlaybackSession, private val pipelineListener: PlaybackListener?)
        : VideoLoaderListener {
        override fun onConfigReady(videoConfig: VideoConfig) {
            pipelineListener?.onPlaybackReady(playbackData, videoReportingData, videoConfig)
        }

        override fun createConfigSingle(uriContext: UriContext): Single<VideoConfig> {
            val videoItem = playbackData.videoItem
            // Writes the resolved URI into the shared video item and the station into the session
            // before requesting the config, so both carry the resolved values.
            videoItem.url = uriContext.uri.toString()
            videoReportingData.localStationName = uriContext.station
            return videoConfigurationProvider.getVideoConfig(videoItem, videoReportingData)
        }

        override fun onAuthFailed(t: Throwable) {
            pipelineListener?.onVideoResolveError(t)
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
    }
}
