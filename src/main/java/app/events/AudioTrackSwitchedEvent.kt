/*
 * Uses topic AudioTrackSwitchedEvent, typed for AviaFormat but built with null data.
 */
package app.events

import avia.AviaFormat

class AudioTrackSwitchedEvent() : AviaEvent<AviaFormat>() {
    override fun getEventName(): String {
        return "AudioTrackSwitchedEvent"
    }

    companion object
}
