/*
 * Event named "SeekEndEvent" that hands its Long to the AviaEvent constructor.
 */
package app.events

class SeekEndEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName() = "SeekEndEvent"

    companion object
}
