/*
 * Wraps a TimelineUpdate as event data under the topic name TimelineChangedEvent.
 */
package app.events

import avia.TimelineUpdate

class TimelineChangedEvent(data: TimelineUpdate) : AviaEvent<TimelineUpdate>(data) {

    override fun getEventName(): String {
        return "TimelineChangedEvent"
    }

    companion object
}
