package playback.auth

import app.video.model.VideoItem
import ek.Completable

/**
 * A check that completes when the item may be played and errors otherwise.
 */
interface AccessPolicy {
    fun authorize(videoItem: VideoItem): Completable
}
