/*
 * Event named "ContentStartEvent", built through the no-argument constructor, without data.
 */
package app.events

class ContentStartEvent : AviaEvent<Long>() {
    override fun getEventName() = "ContentStartEvent"

    companion object
}
