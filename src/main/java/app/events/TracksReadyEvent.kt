/*
 * Wraps a map from CaptionType to lists of AviaFormat under the topic TracksReadyEvent.
 */
package app.events

import avia.AviaFormat
import avia.CaptionRenderer.CaptionType

class TracksReadyEvent(data: Map<CaptionType, List<AviaFormat>>) : AviaEvent<Map<CaptionType, List<AviaFormat>>>(data) {

    override fun getEventName(): String {
        return "TracksReadyEvent"
    }
    companion object
}
