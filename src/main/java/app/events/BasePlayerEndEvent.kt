/*
 * Wraps an AviaPlayer instance as data under the topic name BasePlayerEndEvent.
 */
package app.events

import app.player2.AviaPlayer

class BasePlayerEndEvent(data: AviaPlayer): AviaEvent<AviaPlayer>(data) {
    override fun getEventName(): String {
        return "BasePlayerEndEvent"
    }

    companion object
}
