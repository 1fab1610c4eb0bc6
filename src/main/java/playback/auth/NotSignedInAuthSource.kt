/*
 * Policy whose Completable fails with AuthException on subscription; the resolver uses it when no
 * listed source is signed in.
 */
package playback.auth

import app.video.model.VideoItem
import io.reactivex.rxjava3.core.Completable
import playback2.AuthException

class NotSignedInAuthSource : AccessPolicy {
    private fun throwNotSignedIn() {
        throw AuthException("Not signed into any sources.")
    }

    override fun authorize(videoItem: VideoItem): Completable =
        Completable.fromAction(this::throwNotSignedIn)
}
