/*
 * Wraps a Long value as data under the topic name BufferStartEvent.
 */
package app.events

class BufferStartEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName(): String {
        return "BufferStartEvent"
    }

    companion object
}
