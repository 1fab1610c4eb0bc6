package app.events

import app.avia.error.AviaError

/**
 * Event that is dispatched when there is a non-critical error.
 */
class ErrorNonCriticalEvent(error: AviaError) : AviaEvent<Any>() {

    /**
     * The error goes into the error field; the data payload stays unset.
     */
    init {
        this.error = error
    }

    /**
     * Returns a fixed name, separate from the critical error event's name.
     */
    override fun getEventName(): String {
        return "ErrorNonCriticalEvent"
    }

    companion object
}
