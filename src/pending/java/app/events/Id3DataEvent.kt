package app.events

import app.id3.Id3Frame

/**
 * Accepts an ID3 frame of any payload type; its name is "Id3DataEvent".
 */
class Id3DataEvent(data: Id3Frame<*>) : AviaEvent<Id3Frame<*>>(data) {
    override fun getEventName() = "Id3DataEvent"

    companion object
}
