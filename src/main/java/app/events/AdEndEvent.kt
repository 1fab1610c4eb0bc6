/*
 * Event named "AdEndEvent" that hands its AviaAd to the AviaEvent constructor.
 */
package app.events

import ad.AviaAd

class AdEndEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdEndEvent"

    companion object
}
