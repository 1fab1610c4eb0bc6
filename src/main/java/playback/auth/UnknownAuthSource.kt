/*
 * Policy whose Completable fails with VideoException on subscription; the resolver returns it for
 * source names it does not recognize.
 */
package playback.auth

import app.video.model.VideoItem
import io.reactivex.rxjava3.core.Completable
import playback2.VideoException

class UnknownAuthSource : AccessPolicy {
    private fun throwUnknownSource() {
        throw VideoException("Unknown auth source")
    }

    override fun authorize(videoItem: VideoItem): Completable =
        Completable.fromAction(this::throwUnknownSource)
}
