/*
 * Thin front for a private ConsentListenerRegistry: register stores a listener under an event, and
 * dispatch forwards the event and its value to the registry. Each dispatcher owns its own
 * registry, so listeners registered on one are not seen by another.
 */
package events;

import config.ConfigLoader;
import config.ConsentConfig;
import privacy.ConsentListenerRegistry;

/**
 * Hands consent events to the listeners registered for them.
 */
public class ConsentEventDispatcher {
    private final ConsentConfig config;
    private final ConfigLoader configLoader;
    private final ConsentListenerRegistry registry = new ConsentListenerRegistry();

    public ConsentEventDispatcher(ConsentConfig config, ConfigLoader configLoader) {
        this.config = config;
        this.configLoader = configLoader;
    }

    public void register(ConsentEvent event, ConsentListener listener) {
        registry.addListener(event, listener);
    }

    public void dispatch(ConsentEvent event, String value) {
        registry.notifyListeners(event, value);
    }
}
