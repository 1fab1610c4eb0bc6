/*
 * Holds consent listeners per ConsentEvent category and calls them with a payload string when that
 * category is notified.
 */
package privacy;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import events.ConsentEvent;
import events.ConsentListener;

public class ConsentListenerRegistry {
    private final Map<ConsentEvent, List<ConsentListener>> listenersByCategory =
        new EnumMap<>(ConsentEvent.class);

    /**
     * Every category gets an empty list up front, so get never returns null for a non-null
     * category.
     */
    public ConsentListenerRegistry() {
        for (ConsentEvent category : ConsentEvent.values()) {
            listenersByCategory.put(category, new ArrayList<>());
        }
    }

    public void addListener(ConsentEvent category, ConsentListener listener) {
        listenersByCategory.get(category).add(listener);
    }

    public void notifyListeners(ConsentEvent category, String payload) {
        // Listeners run synchronously in registration order; one added twice is called twice.
        for (ConsentListener consentListener : listenersByCategory.get(category)) {
            consentListener.onUpdate(payload);
        }
    }
}
