package app.events

import kb.Id3Metadata

/**
 * Carries non-null ID3 metadata; its event name is fixed as "Id3MetadataEvent".
 */
class Id3MetadataEvent(data: Id3Metadata) : AviaEvent<Id3Metadata>(data) {
    override fun getEventName() = "Id3MetadataEvent"

    companion object
}
