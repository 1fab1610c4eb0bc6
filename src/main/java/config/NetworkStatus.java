/*
 * Holds just two states, with no data attached to either value.
 */
package config;

/**
 * Whether the SDK service is reachable and enabled for this app.
 */
public enum NetworkStatus {
    ACTIVE,
    INACTIVE
}
