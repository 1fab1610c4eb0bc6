/*
 * Event named "ThumbnailErrorEvent", built through the no-argument constructor, without data.
 */
package app.events

class ThumbnailErrorEvent : AviaEvent<String>() {
    override fun getEventName() = "ThumbnailErrorEvent"

    companion object
}
