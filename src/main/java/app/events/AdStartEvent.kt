/*
 * Event named "AdStartEvent" that hands its AviaAd to the AviaEvent constructor.
 */
package app.events

import ad.AviaAd

class AdStartEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdStartEvent"

    companion object
}
