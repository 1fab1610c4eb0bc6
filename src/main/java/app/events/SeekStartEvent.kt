/*
 * Event named "SeekStartEvent" that hands its Long to the AviaEvent constructor.
 */
package app.events

class SeekStartEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName() = "SeekStartEvent"

    companion object
}
