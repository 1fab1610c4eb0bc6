package playback.auth

import app.video.model.VideoItem
import io.reactivex.rxjava3.core.Completable
import java.util.Deque

// Authorizes with the first source and falls back to the next one when it fails.
class FallbackAuthSource(
    private val deque: Deque<AccessPolicy>
) : AccessPolicy {
    private lateinit var firstException: Throwable

    /**
     * Sources are removed from the deque as they are tried, so a repeated call continues with
     * later sources.
     */
    override fun authorize(videoItem: VideoItem): Completable {
        return deque.pop().authorize(videoItem).onErrorResumeNext {
            // The first failure is kept and rethrown when no source remains.
            if (!::firstException.isInitialized) firstException = it
            if (deque.isEmpty()) {
                Completable.error(firstException)
            } else {
                authorize(videoItem)
            }
        }
    }
}
