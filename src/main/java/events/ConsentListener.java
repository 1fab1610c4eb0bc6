/*
 * Single callback that receives only the event's value, as a string.
 */
package events;

/**
 * Receives the value of a consent event.
 */
public interface ConsentListener {
    void onUpdate(String value);
}
