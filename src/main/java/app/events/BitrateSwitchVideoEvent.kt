/*
 * Wraps a Long value as data under the topic name BitrateSwitchVideoEvent.
 */
package app.events

class BitrateSwitchVideoEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName(): String {
        return "BitrateSwitchVideoEvent"
    }

    companion object
}
