/*
 * Event named "ThumbnailEndEvent", built through the no-argument constructor, without data.
 */
package app.events

class ThumbnailEndEvent : AviaEvent<String>() {
    override fun getEventName() = "ThumbnailEndEvent"

    companion object
}
