package player.ads

import al.a_2
import android.net.Uri
import playback2.PlaybackListener
import playback2.UriContext
import playback2.VideoConfigObserver
import playback2.VideoLoader
import ek.y_2
import f9.AuthPredicateResolver
import fk.c_2
import hk.h_2
import app.video.model.VideoItem
import app.analytics4.PlayerConfig.VideoConfig
import app.stream.token.PlaybackTokenProvider

/**
 * Loads a video config for the item after authorization and an HLS encryption token fetch, and
 * sets that token as the config's license token.
 */
class TokenAuthVideoLoader(
    private val videoItem: VideoItem,
    private val tokenRepo: PlaybackTokenProvider,
    private val authPredicateResolver: AuthPredicateResolver,
) : VideoLoader {


    private var subscription: c_2? = null

    override fun load(listener: PlaybackListener) {
        // A repeated load acts on the previous subscription before it is replaced, so two chains
        // never share the listener through this field.
        subscription?.h()

        // The resolver picks the authorization for this specific item, then applies it to the same
        // item.
        val authorized = authPredicateResolver.resolve(videoItem).authorize(videoItem)
        // The order matters: authorization comes first, then the token fetch, then the token is
        // mapped into a config that is delivered to the listener.
        subscription = authorized
            .d(tokenRepo.fetchHlsEncryptionToken())
            .k(TokenMapper(listener, this))
            .y(a_2.c())
            .r(dk.b_2.c())
            .z(VideoConfigObserver(listener))
    }

    /**
     * Acts on the subscription from the latest load; before any load, nothing happens.
     */
    override fun cancel() {
        subscription?.h()
    }

    private class TokenMapper(
        private val listener: PlaybackListener,
        private val outer: TokenAuthVideoLoader,
    ) : h_2<String, y_2<out VideoConfig>> {

        /**
         * Builds a config from the item's URL each time a token arrives, then attaches that token.
         */
        override fun apply(token: String): y_2<out VideoConfig> {
            val uri = Uri.parse(outer.videoItem.url)
            return listener.createConfigSingle(UriContext(uri))
                .q(VideoConfigTokenSetter(token))
        }

        private class VideoConfigTokenSetter(
            private val token: String,
        ) : h_2<VideoConfig, VideoConfig> {

            /**
             * Changes the given config in place and returns that same instance.
             */
            override fun apply(videoConfig: VideoConfig): VideoConfig {
                videoConfig.licenseToken = token
                return videoConfig
            }
        }
    }
}
