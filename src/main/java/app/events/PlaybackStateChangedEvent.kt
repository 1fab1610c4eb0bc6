/*
 * Wraps an Int as event data under the topic name PlaybackStateChangedEvent.
 */
package app.events

class PlaybackStateChangedEvent(data: Int) : AviaEvent<Int>(data) {
    override fun getEventName(): String {
        return "PlaybackStateChangedEvent"
    }

    companion object
}
