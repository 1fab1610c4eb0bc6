/*
 * Policy that grants access at once, with no checks, for every video.
 */
package playback.auth

import app.video.model.VideoItem
import io.reactivex.rxjava3.core.Completable

class CompleteAuthSource : AccessPolicy {
    override fun authorize(videoItem: VideoItem): Completable = Completable.complete()
}
