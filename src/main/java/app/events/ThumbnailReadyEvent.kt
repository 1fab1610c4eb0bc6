/*
 * Event named "ThumbnailReadyEvent" that hands its Long to the AviaEvent constructor.
 */
package app.events

class ThumbnailReadyEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName() = "ThumbnailReadyEvent"

    companion object
}
