/*
 * Wraps a Long value as data under the topic name LoadFirstFrameEvent.
 */
package app.events

class LoadFirstFrameEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName(): String {
        return "LoadFirstFrameEvent"
    }

    companion object
}
