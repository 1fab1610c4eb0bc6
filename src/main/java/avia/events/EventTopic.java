/*
 * Implementers return the topic name that subscribers match on.
 */
package avia.events;

/**
 * A message on the player's event bus, identified by its topic name. Listeners subscribe by these
 * names, so a subclass's name may differ from its class name.
 */
public interface EventTopic {
    String getEventName();
}
