// Stand-in for the Mux Data core SDK (not served by a registry): a receiver of bus events.
package com.mux.stats.sdk.core.events;

public interface IEventListener {
    void handle(IEvent event);
}
