// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.reactive;

import java.util.function.Supplier;

import io.objectbox.BoxStore;

public class SubscriptionBuilder<T> {
    private final BoxStore store;
    private final Class<?> entityClass;
    private final Supplier<T> source;

    public SubscriptionBuilder(BoxStore store, Class<?> entityClass, Supplier<T> source) {
        this.store = store;
        this.entityClass = entityClass;
        this.source = source;
    }

    /** Delivers the current data now and again after every change of the entity type. */
    public DataSubscription observer(DataObserver<T> observer) {
        Runnable listener = () -> observer.onData(source.get());
        DataSubscription subscription = store.addChangeListener(entityClass, listener);
        // Delivers here on the calling thread; ObjectBox delivers on a background thread by
        // default.
        listener.run();
        return subscription;
    }
}
