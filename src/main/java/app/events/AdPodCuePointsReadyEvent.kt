/*
 * Event named "AdPodCuePointsReadyEvent" carrying a list whose AdBreak entries may be null.
 */
package app.events

import ad.AdBreak

class AdPodCuePointsReadyEvent(data: List<AdBreak?>) : AviaEvent<List<AdBreak?>>(data) {
    override fun getEventName() = "AdPodCuePointsReadyEvent"

    companion object
}
