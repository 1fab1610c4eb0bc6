// Stand-in for the Mux Data core SDK (not served by a registry): an event the event bus carries.
package com.mux.stats.sdk.core.events;

public interface IEvent {
    String getType();
}
