/*
 * Event named "ResourceProviderStartEvent", built through the no-argument constructor, without
 * data.
 */
package app.events

class ResourceProviderStartEvent : AviaEvent<String>() {
    override fun getEventName() = "ResourceProviderStartEvent"

    companion object
}
