/*
 * Wraps an Android Uri as event data under the topic name UriLoadStartEvent.
 */
package app.events

import android.net.Uri

class UriLoadStartEvent(data: Uri) : AviaEvent<Uri>(data) {
    override fun getEventName(): String {
        return "UriLoadStartEvent"
    }

    companion object
}
