/*
 * Uses topic ManifestUpdateEvent; its String data stays null unless set later.
 */
package app.events

class ManifestUpdateEvent : AviaEvent<String>() {
    override fun getEventName(): String {
        return "ManifestUpdateEvent"
    }

    companion object
}
