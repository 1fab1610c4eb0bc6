/*
 * Event named "ThumbnailStartEvent" that hands its String to the AviaEvent constructor.
 */
package app.events

class ThumbnailStartEvent(data: String) : AviaEvent<String>(data) {
    override fun getEventName() = "ThumbnailStartEvent"

    companion object
}
