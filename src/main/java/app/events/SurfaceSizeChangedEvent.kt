/*
 * Event named "SurfaceSizeChangedEvent" that hands its AviaFrameSize to the AviaEvent constructor.
 */
package app.events

import avia.AviaFrameSize

class SurfaceSizeChangedEvent(data: AviaFrameSize) : AviaEvent<AviaFrameSize>(data) {
    override fun getEventName() = "SurfaceSizeChangedEvent"

    companion object
}
