/*
 * Extends AviaEvent<String>; its name literal matches the class name exactly.
 */
package app.events

/**
 * Carries no payload; it is identified only by the name "ResetUriEvent".
 */
class ResetUriEvent : AviaEvent<String>() {
    override fun getEventName() = "ResetUriEvent"

    companion object
}
