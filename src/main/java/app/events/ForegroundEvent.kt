/*
 * Extends AviaEvent<String>; its name literal matches the class name exactly.
 */
package app.events

/**
 * Carries no payload; it is identified only by the name "ForegroundEvent".
 */
class ForegroundEvent : AviaEvent<String>() {
    override fun getEventName() = "ForegroundEvent"

    companion object
}
