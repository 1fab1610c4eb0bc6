/*
 * Wraps a possibly null AviaFormat under topic TracksChangedEvent; trackType is held privately and
 * not exposed.
 */
package app.events

import avia.AviaFormat
import avia.CaptionRenderer.CaptionType

class TracksChangedEvent(private val trackType: CaptionType, data: AviaFormat?) : AviaEvent<AviaFormat>(data) {
    override fun getEventName(): String {
        return "TracksChangedEvent"
    }

    companion object
}
