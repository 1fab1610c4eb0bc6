/*
 * Event named "AdQuartileFirstEvent" that hands its AviaAd to the AviaEvent constructor.
 */
package app.events

import ad.AviaAd

class AdQuartileFirstEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdQuartileFirstEvent"

    companion object
}
