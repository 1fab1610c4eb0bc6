/*
 * Restarts a countdown prompt on each active-video change: the previous countdown is always
 * stopped, a null video starts none, and a non-live item counts down with its own content id.
 */
package app.nowplaying

import app.home.CountdownPromptSession
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoListener
import com.renvivex.common.data.entities.page.items.LiveItem
import timber.log.Timber

class PrompterVideoListener(private val prompter: CountdownPromptSession) : ActiveVideoListener {
    override fun onActiveVideoChanged(activeVideo: ActiveVideo?) {
        prompter.stopCountdown()
        val videoItem = activeVideo?.videoItem ?: return
        if (videoItem !is LiveItem) {
            prompter.startCountdown(videoItem.contentId)
            return
        }
        val liveItem = videoItem
        Timber.d("eventStatus: %s", liveItem.liveId)
        // Live items choose the id by status: pre uses the pre-event video's id or an empty
        // string, empty or active uses the item's own id, and post uses the post-event id; other
        // statuses start nothing.
        when (liveItem.liveId) {
            "pre" ->
                prompter.startCountdown(
                    liveItem.preEventVideo?.contentId ?: ""
                )

            "", "active" ->
                prompter.startCountdown(videoItem.contentId)

            "post" ->
                prompter.startCountdown(liveItem.postEventVideoId)
        }
    }
}
