/*
 * Event named "Id3DataEvent" carrying an AviaID3 of any type argument.
 */
package app.events

import app.id3.AviaID3

class Id3DataEvent(data: AviaID3<*>) : AviaEvent<AviaID3<*>>(data) {
    override fun getEventName() = "Id3DataEvent"

    companion object
}
