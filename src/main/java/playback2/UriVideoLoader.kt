/*
 * Loads a video by its plain URL. It first authorizes the item, then asks the listener to build a
 * player config from that URL. The work runs on the IO scheduler, and results arrive on the main
 * thread.
 */
package playback2

import android.net.Uri
import playback.auth.AuthPredicateResolver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.video.model.VideoItem

class UriVideoLoader(
    private val videoItem: VideoItem,
    private val authPredicateResolver: AuthPredicateResolver
) : VideoLoader {
    private var subscription: Disposable? = null

    override fun load(listener: PlaybackListener) {
        // Disposing first drops an earlier load that is still running, so its callbacks never
        // reach the listener after a new load begins.
        subscription?.dispose()
        // andThen builds the config only after authorization completes, and an authorization error
        // skips that step and goes straight to onError.
        subscription = authPredicateResolver.resolve(videoItem).authorize(videoItem)
            .andThen(listener.createConfigSingle(UriContext(uri = Uri.parse(videoItem.url))))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(VideoConfigObserver(listener))
    }

    override fun cancel() {
        subscription?.dispose()
    }
}
