/*
 * Wraps a String as event data under the topic name LiveToVodEvent.
 */
package app.events

class LiveToVodEvent(data: String) : AviaEvent<String>(data) {
    override fun getEventName(): String {
        return "LiveToVodEvent"
    }

    companion object
}
