/*
 * Reports topic PlayEvent rather than its class name, with null data.
 */
package app.events

class PlayEvent2() : AviaEvent<String>() {
    override fun getEventName(): String {
        return "PlayEvent"
    }

    companion object
}
