package app.access.policy

import ek.b_2
import authorization.AccessPolicy
import app.video.model.VideoItem
import playback2.NetworkException

class SubscriptionAccessPolicy : AccessPolicy {
    override fun authorize(videoItem: VideoItem): b_2 {
        // The throw happens inside the lambda given to b_2.j, not during authorize itself. Every
        // item is rejected.
        return b_2.j { throwSubscriptionError() }
    }
    private fun throwSubscriptionError() {
        throw NetworkException("STREAMCO ESSENTIAL SUBSCRIPTION ERROR")
    }
}
