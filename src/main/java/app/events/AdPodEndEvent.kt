/*
 * Event named "AdPodEndEvent" that hands its AdBreak to the AviaEvent constructor.
 */
package app.events

import ad.AdBreak

class AdPodEndEvent(data: AdBreak) : AviaEvent<AdBreak>(data) {
    override fun getEventName() = "AdPodEndEvent"

    companion object
}
