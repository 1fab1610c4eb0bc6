/*
 * Wraps an AviaPlayer instance as data under the topic name BasePlayerStartEvent.
 */
package app.events

import app.player2.AviaPlayer

class BasePlayerStartEvent(data: AviaPlayer) : AviaEvent<AviaPlayer>(data) {
    override fun getEventName(): String {
        return "BasePlayerStartEvent"
    }

    companion object
}
