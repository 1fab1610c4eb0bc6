/*
 * Event named "StateChangeEvent"; its protected constructor starts it with a null State.
 */
package app.events

class StateChangeEvent protected constructor() : AviaEvent<StateChangeEvent.State?>(null) {
    /**
     * With JvmOverloads, Java callers may pass only name, leaving active false.
     */
    data class State @JvmOverloads constructor(
        var name: String,
        var active: Boolean = false
    )


    override fun getEventName() = "StateChangeEvent"

    companion object
}
