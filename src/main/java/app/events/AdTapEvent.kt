/*
 * Wraps an AviaAd as event data under the topic name AdTapEvent.
 */
package app.events

import ad.AviaAd

class AdTapEvent(data: AviaAd) : AviaEvent<AviaAd>(data) {
    override fun getEventName(): String {
        return "AdTapEvent"
    }

    companion object
}
