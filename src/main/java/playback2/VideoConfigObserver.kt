/*
 * Turns the config Single's outcome into listener calls. A success goes to onConfigReady, and each
 * error is sorted by its exception type.
 */
package playback2

import io.reactivex.rxjava3.observers.DisposableSingleObserver
import player.VideoPlayer

class VideoConfigObserver(private val listener: PlaybackListener) : DisposableSingleObserver<VideoPlayer.VideoConfig>() {

    override fun onError(e: Throwable) {
        // The types are checked in order, and any other type, VideoException included, falls
        // through to onUnknownError.
        when {
            e is AuthException -> listener.onAuthFailed(e)
            e is NotEntitledException -> listener.onNotEntitled(e)
            e is NetworkException -> listener.onNetworkFailed(e)
            else -> listener.onUnknownError(e)
        }
    }

    override fun onSuccess(t: VideoPlayer.VideoConfig) {
        listener.onConfigReady(t)
    }
}
