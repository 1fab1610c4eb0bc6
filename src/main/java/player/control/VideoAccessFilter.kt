package player.control

import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.video.model.VideoItem

/**
 * Accepts an item when it is unrestricted, or when either session type named in its authentication
 * list is currently usable.
 */
class VideoAccessFilter(private val passSettings: MvpdSettings, private val accessSettings: SessionStore) : VideoFilter {
    override fun accepts(videoItem: VideoItem): Boolean {
        if (!videoItem.isRestricted()) {
            return true
        }
        // A signed-in session is not enough here; a non-subscriber is rejected unless the other
        // route passes.
        if (videoItem.authentication.contains("paramountplus") && accessSettings.isAuthenticated && accessSettings.isSubscriber) {
            return true
        }
        return if (videoItem.authentication.contains("adobe") && passSettings.isSignedIn) {
            true
        } else false
    }
}
