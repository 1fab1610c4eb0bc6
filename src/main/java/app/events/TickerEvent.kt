/*
 * Uses topic TickerEvent; its String data stays null unless set later.
 */
package app.events

class TickerEvent() : AviaEvent<String>() {

    override fun getEventName(): String {
        return "TickerEvent"
    }

    companion object
}
