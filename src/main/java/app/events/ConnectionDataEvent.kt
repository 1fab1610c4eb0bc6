/*
 * Event named "ConnectionDataEvent" that hands its DeviceEvent to the AviaEvent constructor.
 */
package app.events

import avia.DeviceEvent

class ConnectionDataEvent(data: DeviceEvent) : AviaEvent<DeviceEvent>(data) {
    override fun getEventName() = "ConnectionDataEvent"

    companion object
}
