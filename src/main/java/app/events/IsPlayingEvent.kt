package app.events

/**
 * Event carrying whether the player is playing.
 */
class IsPlayingEvent(data: Boolean) : AviaEvent<Boolean>(data) {
    /**
     * The payload is true while playing; the event name is "IsPlayingEvent".
     */
    override fun getEventName() = "IsPlayingEvent"

    companion object
}
