/*
 * Event named "Id3MetadataEvent" that hands its ExoPlayer Metadata to the AviaEvent constructor.
 */
package app.events

import com.google.android.exoplayer2.metadata.Metadata

class Id3MetadataEvent(data: Metadata) : AviaEvent<Metadata>(data) {
    override fun getEventName() = "Id3MetadataEvent"

    companion object
}
