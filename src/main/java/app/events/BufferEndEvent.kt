/*
 * Uses topic BufferEndEvent; its String data stays null unless set later.
 */
package app.events

class BufferEndEvent() : AviaEvent<String>() {
    override fun getEventName(): String {
        return "BufferEndEvent"
    }

    companion object
}
