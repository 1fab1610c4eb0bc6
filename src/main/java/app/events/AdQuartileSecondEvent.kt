/*
 * Event named "AdQuartileSecondEvent" that hands its AviaAd to the AviaEvent constructor.
 */
package app.events

import ad.AviaAd

class AdQuartileSecondEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdQuartileSecondEvent"

    companion object
}
