/*
 * Event named "AdClickEvent" that hands its AviaAd to the AviaEvent constructor.
 */
package app.events

import ad.AviaAd

class AdClickEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdClickEvent"

    companion object
}
