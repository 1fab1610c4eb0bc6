/*
 * Event named "ResetDrmEvent" that hands its String to the AviaEvent constructor.
 */
package app.events

class ResetDrmEvent(data: String) : AviaEvent<String>(data) {
    override fun getEventName() = "ResetDrmEvent"

    companion object
}
