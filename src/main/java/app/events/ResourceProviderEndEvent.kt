/*
 * Event named "ResourceProviderEndEvent", built through the no-argument constructor, without data.
 */
package app.events

class ResourceProviderEndEvent : AviaEvent<String>() {
    override fun getEventName() = "ResourceProviderEndEvent"

    companion object
}
