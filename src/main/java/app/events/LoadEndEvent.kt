/*
 * Uses topic LoadEndEvent; its String data stays null unless set later.
 */
package app.events

class LoadEndEvent() : AviaEvent<String>() {
    override fun getEventName(): String {
        return "LoadEndEvent"
    }

    companion object
}
