/*
 * Uses topic LoadStartEvent; its String data stays null unless set later.
 */
package app.events

class LoadStartEvent() : AviaEvent<String>() {
    override fun getEventName(): String {
        return "LoadStartEvent"
    }

    companion object
}
