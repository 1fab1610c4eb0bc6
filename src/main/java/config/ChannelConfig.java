/*
 * An immutable holder of one channel string, which may be null; resolving creates a new instance
 * rather than changing this one.
 */
package config;

/**
 * The sync channel name from the fetched config. It may hold {attribute} placeholders that
 * ChannelResolver fills in from device attributes.
 */
public class ChannelConfig {
    private final String channel;

    public ChannelConfig(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
