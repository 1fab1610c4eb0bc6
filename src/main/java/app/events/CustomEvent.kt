/*
 * Extends AviaEvent<String>; its name literal matches the class name exactly.
 */
package app.events

/**
 * Carries no payload; it is identified only by the name "CustomEvent".
 */
class CustomEvent : AviaEvent<String>() {
    override fun getEventName() = "CustomEvent"

    companion object
}
