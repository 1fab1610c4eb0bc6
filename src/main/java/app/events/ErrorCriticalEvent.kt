/*
 * Event named "ErrorCriticalEvent" that takes no data and sets its AviaError on the inherited
 * error property.
 */
package app.events

import app.avia.error.AviaError

class ErrorCriticalEvent(error: AviaError) : AviaEvent<Any>() {

    init {
        this.error = error
    }

    override fun getEventName(): String {
        return "ErrorCriticalEvent"
    }

    companion object
}
