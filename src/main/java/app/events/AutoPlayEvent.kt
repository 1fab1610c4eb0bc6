/*
 * Wraps a Boolean as event data under the topic name AutoPlayEvent.
 */
package app.events

class AutoPlayEvent(data: Boolean) : AviaEvent<Boolean>(data) {

    override fun getEventName(): String {
        return "AutoPlayEvent"
    }

    companion object
}
