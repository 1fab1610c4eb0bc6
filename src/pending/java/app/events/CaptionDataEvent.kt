package app.events

import fc.CaptionData

/**
 * The caption payload may be null; the event name is fixed as "CaptionDataEvent".
 */
class CaptionDataEvent(data: CaptionData?) : AviaEvent<CaptionData>(data) {
    override fun getEventName() = "CaptionDataEvent"

    companion object
}
