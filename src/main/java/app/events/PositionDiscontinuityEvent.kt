/*
 * Wraps a DiscontinuityInfo as event data under the topic name PositionDiscontinuityEvent.
 */
package app.events

import avia.DiscontinuityInfo

class PositionDiscontinuityEvent(data: DiscontinuityInfo) : AviaEvent<DiscontinuityInfo>(data) {

    override fun getEventName(): String {
        return "PositionDiscontinuityEvent"
    }

    companion object
}
