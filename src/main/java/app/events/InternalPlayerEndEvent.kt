package app.events

/**
 * This event indicates, that a player has decided to finish a playback.
 */
class InternalPlayerEndEvent : AviaEvent<String>() {
    /**
     * Carries no payload; it is identified only by the name "InternalPlayerEndEvent".
     */
    override fun getEventName() = "InternalPlayerEndEvent"

    companion object
}
