/*
 * Event named "DoneEvent", built through the no-argument AviaEvent constructor, without data.
 */
package app.events

class DoneEvent : AviaEvent<String>() {
    override fun getEventName() = "DoneEvent"

    companion object
}
