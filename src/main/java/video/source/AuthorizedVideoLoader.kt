/*
 * Produces a video config for one VideoItem after an authorization check and a token fetch. load
 * chains the resolver's check for the item, then the token request, then TokenFetchStep, which
 * asks the listener for a config built from the item's URL and writes the token into it. The work
 * is subscribed on the io scheduler, and results and errors reach a VideoConfigObserver on the
 * main thread. load and cancel share one subscription field, so a new load drops the previous
 * chain and cancel drops the current one.
 */
package video.source

import android.net.Uri
import player.VideoPlayer
import app.stream.token.PlaybackTokenProvider
import app.video.model.VideoItem
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import playback.auth.AuthPredicateResolver
import playback2.PlaybackListener
import playback2.UriContext
import playback2.VideoConfigObserver
import playback2.VideoLoader
import io.reactivex.rxjava3.schedulers.Schedulers

/** Loads and configures video from a URL with authorization */
class AuthorizedVideoLoader(
    private val videoItem: VideoItem,
    private val tokenRepo: PlaybackTokenProvider,
    private val authPredicateResolver: AuthPredicateResolver,
) : VideoLoader {

    /**
     * Holds only the most recent chain; it stays set after cancel, and a later dispose on an
     * already disposed chain has no effect.
     */
    private var subscription: Disposable? = null

    /**
     * Fetches a token from the [tokenRepo], builds a [VideoPlayer.VideoConfig] carrying it
     * through the [PlaybackListener] and delivers the result to that listener
     */
    override fun load(listener: PlaybackListener) {
        // Disposing first keeps an earlier, still running load from delivering a second config to
        // its listener.
        subscription?.dispose()
        // The token request runs only after the check completes; an error in any step skips the
        // steps after it and goes to the observer.
        subscription = authPredicateResolver
            .selectSource(videoItem)
            .evaluate(videoItem)
            .andThen(tokenRepo.fetchDmaDaiToken())
            .flatMap(TokenFetchStep(listener, this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(listener.run { VideoConfigObserver(listener) })
    }

    override fun cancel() {
        subscription?.dispose()
    }

    /**
     * Needs the outer loader only to read the item's URL when the token arrives.
     */
    private class TokenFetchStep(
        private val listener: PlaybackListener,
        private val outer: AuthorizedVideoLoader,
    ) : Function<String, SingleSource<out VideoPlayer.VideoConfig>> {

        override fun apply(token: String): SingleSource<out VideoPlayer.VideoConfig> {
            return loadVideoConfig(token)
        }

        private fun loadVideoConfig(token: String): SingleSource<out VideoPlayer.VideoConfig> {
            // The listener builds the config from the parsed item URL, and the token is applied to
            // whatever config that single emits.
            return listener.createConfigSingle(UriContext(Uri.parse(this.outer.videoItem.url)))
                .map(TokenInjector(token))
        }

        private class TokenInjector(private val token: String) : Function<VideoPlayer.VideoConfig, VideoPlayer.VideoConfig> {
            override fun apply(videoConfig: VideoPlayer.VideoConfig): VideoPlayer.VideoConfig {
                // The config is changed in place and the same instance is returned, so the
                // listener's object carries the token.
                videoConfig.licenseToken = token
                return videoConfig
            }
        }
    }
}
