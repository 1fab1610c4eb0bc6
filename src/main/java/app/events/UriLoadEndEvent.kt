/*
 * Wraps an Android Uri as event data under the topic name UriLoadEndEvent.
 */
package app.events

import android.net.Uri

class UriLoadEndEvent(data: Uri) : AviaEvent<Uri>(data) {
    override fun getEventName(): String {
        return "UriLoadEndEvent"
    }

    companion object
}
