/*
 * Event named "AdSkippableStateChangeEvent", built through the no-argument AviaEvent constructor,
 * without data.
 */
package app.events

class AdSkippableStateChangeEvent : AviaEvent<String>() {
    override fun getEventName() = "AdSkippableStateChangeEvent"

    companion object
}
