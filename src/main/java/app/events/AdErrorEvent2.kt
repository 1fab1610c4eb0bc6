/*
 * Event whose name string is "AdErrorEvent", without the 2, carrying an AviaAd.
 */
package app.events

import ad.AviaAd

class AdErrorEvent2(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName() = "AdErrorEvent"

    companion object
}
