/*
 * Event named "AdQuartileThirdEvent" that hands its AviaAd to the AviaEvent constructor.
 */
package app.events

import ad.AviaAd

class AdQuartileThirdEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdQuartileThirdEvent"

    companion object
}
