/*
 * Wraps a Boolean as event data under the topic name LiveEdgeChangeEvent.
 */
package app.events

class LiveEdgeChangeEvent(data: Boolean) : AviaEvent<Boolean>(data) {
    override fun getEventName(): String {
        return "LiveEdgeChangeEvent"
    }

    companion object
}
