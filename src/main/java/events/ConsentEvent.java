/*
 * Used as the key under which listeners are registered and notified.
 */
package events;

/**
 * Events of the consent components that listeners can register for.
 */
public enum ConsentEvent {
    CONSENT_UPDATED,
    JURISDICTION_UPDATED
}
