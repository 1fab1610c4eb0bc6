/*
 * Wraps an AviaFrameSize as event data under the topic name VideoSizeDataEvent.
 */
package app.events

import avia.AviaFrameSize

class VideoSizeDataEvent(data: AviaFrameSize) : AviaEvent<AviaFrameSize>(data) {

    override fun getEventName(): String {
        return "VideoSizeDataEvent"
    }

    companion object
}
