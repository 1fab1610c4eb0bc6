/*
 * A single lazily created instance, made under the class lock, owns one EventPublisher; listeners
 * register on it, and publish() calls each of them with the event.
 */
package belsario;

import java.util.concurrent.CopyOnWriteArrayList;

import app.player5.CustomEvent;

/**
 * The SDK's app-wide context: holds the publisher through which custom events from the remote
 * reach the app's listeners.
 */
public class Belsario {
    private static Belsario instance;

    public final EventPublisher eventPublisher = new EventPublisher();

    public static synchronized Belsario getInstance() {
        if (instance == null) {
            instance = new Belsario();
        }
        return instance;
    }

    public interface CustomEventListener {
        void onCustomEvent(CustomEvent event);
    }

    public static class EventPublisher {
        /**
         * Publishing walks a snapshot of the list, so a listener added during publish() misses
         * that event, and a listener added twice is called twice.
         */
        private final CopyOnWriteArrayList<CustomEventListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(CustomEventListener listener) {
            listeners.add(listener);
        }

        public void publish(CustomEvent event) {
            for (CustomEventListener listener : listeners) {
                // Listeners run on the publishing thread in the order they were added, and one
                // that throws stops the rest.
                listener.onCustomEvent(event);
            }
        }
    }
}
