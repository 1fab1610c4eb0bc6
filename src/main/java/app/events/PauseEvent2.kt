/*
 * Reports topic PauseEvent rather than its class name, with null data.
 */
package app.events

class PauseEvent2() : AviaEvent<String>() {

    override fun getEventName(): String {
        return "PauseEvent"
    }

    companion object
}
