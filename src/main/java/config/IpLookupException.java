/*
 * A checked exception thrown by ConfigManager's address lookups, carrying only a message.
 */
package config;

/**
 * Thrown when no address of the asked kind can be found for this device.
 */
public class IpLookupException extends Exception {
    public IpLookupException(String message) {
        super(message);
    }
}
