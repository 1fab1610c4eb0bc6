/*
 * A mutable holder filled by setters: the type is null and the state false until they are set, and
 * the type separates HDMI changes from network ones.
 */
package avia;

/**
 * A change of the device's outputs or connection, as reported by the system broadcast.
 */
public class DeviceEvent {

    public enum DeviceEventType {
        HDMI,
        NETWORK
    }

    private DeviceEventType type;
    private boolean state;

    public DeviceEventType getType() {
        return type;
    }

    public void setType(DeviceEventType type) {
        this.type = type;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
