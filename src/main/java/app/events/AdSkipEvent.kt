/*
 * Event named "AdSkipEvent" that hands its AviaAd to the AviaEvent constructor.
 */
package app.events

import ad.AviaAd

class AdSkipEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdSkipEvent"

    companion object
}
