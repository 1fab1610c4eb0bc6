/*
 * Wraps a Long value as data under the topic name BitrateSwitchAudioEvent.
 */
package app.events

class BitrateSwitchAudioEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName(): String {
        return "BitrateSwitchAudioEvent"
    }

    companion object
}
