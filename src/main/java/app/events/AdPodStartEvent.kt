/*
 * Event named "AdPodStartEvent" that hands its AdBreak to the AviaEvent constructor.
 */
package app.events

import ad.AdBreak

class AdPodStartEvent(data: AdBreak) : AviaEvent<AdBreak>(data) {
    override fun getEventName() = "AdPodStartEvent"

    companion object
}
