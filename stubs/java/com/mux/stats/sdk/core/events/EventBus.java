// Stand-in for the Mux Data core SDK (not served by a registry): hands each dispatched event to the listeners added.
package com.mux.stats.sdk.core.events;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final CopyOnWriteArrayList<IEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(IEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(IEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(IEvent event) {
        if (event == null) return;
        for (IEventListener listener : listeners) {
            listener.handle(event);
        }
    }
}
