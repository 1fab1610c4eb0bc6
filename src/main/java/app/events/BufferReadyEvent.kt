/*
 * Uses topic BufferReadyEvent; its String data stays null unless set later.
 */
package app.events

class BufferReadyEvent() : AviaEvent<String>() {
    override fun getEventName(): String {
        return "BufferReadyEvent"
    }

    companion object
}
