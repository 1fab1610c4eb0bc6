/*
 * Uses topic ProgressEvent; its String data stays null unless set later.
 */
package app.events

class ProgressEvent() : AviaEvent<String>() {
    override fun getEventName(): String {
        return "ProgressEvent"
    }

    companion object
}
