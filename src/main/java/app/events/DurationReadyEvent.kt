/*
 * Event named "DurationReadyEvent" that hands its Long to the AviaEvent constructor.
 */
package app.events

class DurationReadyEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName() = "DurationReadyEvent"

    companion object
}
