package app.access.policy

import io.reactivex.rxjava3.core.Completable
import playback.auth.AccessPolicy
import app.video.model.VideoItem
import playback2.NetworkException

class SubscriptionAccessPolicy : AccessPolicy {
    override fun authorize(videoItem: VideoItem): Completable {
        // The throw happens inside the lambda given to Completable.fromAction, not during authorize itself. Every
        // item is rejected.
        return Completable.fromAction { throwSubscriptionError() }
    }
    private fun throwSubscriptionError() {
        throw NetworkException("STREAMCO ESSENTIAL SUBSCRIPTION ERROR")
    }
}
