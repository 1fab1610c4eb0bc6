/*
 * Uses topic AutoReloadEvent; its String data stays null unless set later.
 */
package app.events

class AutoReloadEvent() : AviaEvent<String>() {

    override fun getEventName(): String {
        return "AutoReloadEvent"
    }

    companion object
}
