/*
 * Each load builds one chain. First comes the authorization the resolver picks for the item, then
 * the DRM context fetch, then the listener's config, which receives a license built from the
 * template, the item's content id and the token. Work runs on the io scheduler, and results reach
 * VideoConfigObserver on the main thread. The single subscription field lets load be called again
 * and lets cancel stop the current chain.
 */
package drm

import android.net.Uri
import app.stream.token.PlaybackTokenProvider
import app.video.model.VideoItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import playback.auth.AuthPredicateResolver
import player.VideoPlayer
import playback2.PlaybackListener
import playback2.UriContext
import playback2.VideoConfigObserver
import playback2.VideoLoader

/**
 * Loads a video config for a fully DRM-protected item: after authorization it fetches the
 * Widevine token and license template and sets them as the config's license.
 */
class FullDrmVideoLoader(
    private val videoItem: VideoItem,
    private val tokenRepo: PlaybackTokenProvider,
    private val authPredicateResolver: AuthPredicateResolver,
) : VideoLoader {

    private var subscription: Disposable? = null

    override fun load(listener: PlaybackListener) {
        // Disposing any earlier chain first means a second load replaces the first instead of
        // running beside it.
        subscription?.dispose()
        // andThen starts the token fetch only after authorization completes, so an authorization
        // error skips both the fetch and the config.
        subscription = authPredicateResolver.resolve(videoItem).authorize(videoItem)
            .andThen(tokenRepo.fetchWidevineContext())
            .flatMap { context ->
                listener.createConfigSingle(UriContext(Uri.parse(videoItem.getUrl())))
                    .map { videoConfig ->
                        videoConfig.license = VideoPlayer.VideoConfig.LicenseConfig(
                            context.licenseTemplate,
                            videoItem.getViacomContentId().orEmpty(),
                            context.token
                        )
                        // The config is changed in place and passed on, so the observer gets the
                        // object the listener created; a missing content id goes in as an empty
                        // string.
                        videoConfig
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(VideoConfigObserver(listener))
    }

    override fun cancel() {
        // Stops further delivery to the listener; the field stays set, so a later load just
        // disposes it again.
        subscription?.dispose()
    }
}
