/*
 * Event named "CaptionDataEvent" whose CueGroup argument may be null.
 */
package app.events

import com.google.android.exoplayer2.text.CueGroup

class CaptionDataEvent(data: CueGroup?) : AviaEvent<CueGroup>(data) {
    override fun getEventName() = "CaptionDataEvent"

    companion object
}
