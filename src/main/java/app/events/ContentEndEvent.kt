/*
 * Event named "ContentEndEvent", built through the no-argument constructor, without data.
 */
package app.events

class ContentEndEvent : AviaEvent<Long>() {
    override fun getEventName() = "ContentEndEvent"

    companion object
}
