/*
 * Callbacks for a VideoLoader. createConfigSingle supplies the config stream, and in
 * UriVideoLoader the outcome then reaches onConfigReady or one of the four failure callbacks.
 */
package playback2

import io.reactivex.rxjava3.core.Single
import player.VideoPlayer

interface PlaybackListener {
    fun onAuthFailed(throwable: Throwable)

    fun onNetworkFailed(throwable: Throwable)

    fun onNotEntitled(throwable: Throwable)

    fun onUnknownError(throwable: Throwable)

    fun onConfigReady(videoConfig: VideoPlayer.VideoConfig)

    fun createConfigSingle(uriContext: UriContext): Single<VideoPlayer.VideoConfig>
}
