/*
 * Event named "AdLoadEvent" that hands its Long to the AviaEvent constructor.
 */
package app.events

class AdLoadEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName() = "AdLoadEvent"

    companion object
}
