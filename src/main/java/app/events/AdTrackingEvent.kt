/*
 * Wraps a String as event data under the topic name AdTrackingEvent.
 */
package app.events

class AdTrackingEvent(data: String) : AviaEvent<String>(data) {
    override fun getEventName(): String {
        return "AdTrackingEvent"
    }

    companion object
}
