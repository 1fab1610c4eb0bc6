/*
 * Event named "ResumeEvent" that hands its Long to the AviaEvent constructor.
 */
package app.events

class ResumeEvent(data: Long) : AviaEvent<Long>(data) {
    override fun getEventName() = "ResumeEvent"

    companion object
}
