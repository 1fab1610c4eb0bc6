/*
 * Wraps a Long value as event data under the topic name VolumeEvent.
 */
package app.events

class VolumeEvent(data: Long) : AviaEvent<Long>(data) {

    override fun getEventName(): String {
        return "VolumeEvent"
    }

    companion object
}
