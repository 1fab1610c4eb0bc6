/*
 * Event named "CdnDataEvent" that hands its String to the AviaEvent constructor.
 */
package app.events

class CdnDataEvent(data: String) : AviaEvent<String>(data) {
    override fun getEventName() = "CdnDataEvent"

    companion object
}
