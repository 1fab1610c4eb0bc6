/*
 * Extends AviaEvent<String>; the name literal matches the class name, and the companion is empty.
 */
package app.events

/**
 * Carries no payload; it is identified only by the name "AdOverlayReadyEvent".
 */
class AdOverlayReadyEvent : AviaEvent<String>() {
    override fun getEventName() = "AdOverlayReadyEvent"

    companion object
}
