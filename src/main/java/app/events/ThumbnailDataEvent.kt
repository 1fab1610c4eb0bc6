package app.events

import avia.AviaThumbnail

/**
 * Event that contains a thumbnail for the current media.
 */
class ThumbnailDataEvent(data: AviaThumbnail) : AviaEvent<AviaThumbnail>(data) {
    /**
     * Its event name is fixed as "ThumbnailDataEvent" and carries a non-null thumbnail payload.
     */
    override fun getEventName() = "ThumbnailDataEvent"

    companion object
}
