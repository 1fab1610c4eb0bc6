/*
 * Loads a video for playback only after the item passes an authorization step and an HLS
 * encryption token is fetched. load chains authorization, the token fetch, building a config for
 * the item's URL through the listener, and setting the token as that config's license token. The
 * chain runs on the io scheduler, and the VideoConfigObserver receives the result on the Android
 * main thread.
 */
package player.ads

import android.net.Uri
import playback2.PlaybackListener
import playback2.UriContext
import playback2.VideoConfigObserver
import playback2.VideoLoader
import playback.auth.AuthPredicateResolver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import app.video.model.VideoItem
import player.VideoPlayer.VideoConfig
import app.stream.token.PlaybackTokenProvider

class TokenAuthVideoLoader(
    private val videoItem: VideoItem,
    private val tokenRepo: PlaybackTokenProvider,
    private val authPredicateResolver: AuthPredicateResolver,
) : VideoLoader {


    /**
     * Holds the current load's chain, so a new load or cancel can dispose it.
     */
    private var subscription: Disposable? = null

    override fun load(listener: PlaybackListener) {
        // Disposing the earlier chain first means only the newest load reaches the listener.
        subscription?.dispose()

        // The resolver picks the authorization for this item.
        val authorized = authPredicateResolver.resolve(videoItem).authorize(videoItem)
        // The token is fetched only after the authorization step completes.
        subscription = authorized
            .andThen(tokenRepo.fetchHlsEncryptionToken())
            .flatMap(TokenMapper(listener, this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(VideoConfigObserver(listener))
    }

    /**
     * After disposal, nothing from this load reaches the listener.
     */
    override fun cancel() {
        subscription?.dispose()
    }

    private class TokenMapper(
        private val listener: PlaybackListener,
        private val outer: TokenAuthVideoLoader,
    ) : Function<String, SingleSource<out VideoConfig>> {

        override fun apply(token: String): SingleSource<out VideoConfig> {
            // The URL is read when the token arrives, not when load is called.
            val uri = Uri.parse(outer.videoItem.url)
            return listener.createConfigSingle(UriContext(uri))
                .map(VideoConfigTokenSetter(token))
        }

        private class VideoConfigTokenSetter(
            private val token: String,
        ) : Function<VideoConfig, VideoConfig> {

            override fun apply(videoConfig: VideoConfig): VideoConfig {
                // This changes the listener's config object in place and returns that same object.
                videoConfig.licenseToken = token
                return videoConfig
            }
        }
    }
}
