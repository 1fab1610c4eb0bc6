/*
 * Extends AviaEvent<String>; its name literal matches the class name exactly.
 */
package app.events

/**
 * Carries no payload; it is identified only by the name "ClipStartEvent".
 */
class ClipStartEvent : AviaEvent<String>() {
    override fun getEventName() = "ClipStartEvent"

    companion object
}
