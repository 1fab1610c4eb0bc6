/*
 * Contract for checking whether a video may play; evaluate simply delegates to authorize.
 */
package playback.auth

import app.video.model.VideoItem
import io.reactivex.rxjava3.core.Completable

interface AccessPolicy {
    fun authorize(videoItem: VideoItem): Completable

    fun evaluate(videoItem: VideoItem): Completable = authorize(videoItem)
}
