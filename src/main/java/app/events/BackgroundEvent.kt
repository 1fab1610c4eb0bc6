/*
 * Extends AviaEvent<String>; its name literal matches the class name exactly.
 */
package app.events

/**
 * Carries no payload; it is identified only by the name "BackgroundEvent".
 */
class BackgroundEvent : AviaEvent<String>() {
    override fun getEventName() = "BackgroundEvent"

    companion object
}
