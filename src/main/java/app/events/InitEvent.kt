/*
 * Event named "InitEvent" that hands its AviaBaseResourceConfiguration to the AviaEvent
 * constructor.
 */
package app.events

import avia.AviaBaseResourceConfiguration

class InitEvent(data: AviaBaseResourceConfiguration) : AviaEvent<AviaBaseResourceConfiguration>(data) {
    override fun getEventName() = "InitEvent"

    companion object
}
