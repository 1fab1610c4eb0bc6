/*
 * Contract for types that link to a live item, by id or directly, and hold its stream URL and live
 * title.
 */
package app.video.model

import com.renvivex.common.data.entities.page.items.LiveItem

interface LiveItemHandler {
    fun setLiveItemId(liveItemId: Long)

    fun setLiveItem(liveItem: LiveItem?)
    fun setStreamUrl(streamUrl: String)
    var liveTitle: String
    val liveId: String?

}
