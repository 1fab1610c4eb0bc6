// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class BoxStore implements Closeable {

    /** One stored object: the entity and the property values its cursor wrote, by property id. */
    static final class Row {
        final Object entity;
        final Map<Integer, Object> values;

        Row(Object entity, Map<Integer, Object> values) {
            this.entity = entity;
            this.values = values;
        }
    }

    private final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final Map<Class<?>, TreeMap<Long, Row>> rows = new HashMap<>();
    private final Map<Class<?>, Long> lastIds = new HashMap<>();
    private boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entityInfoList) {
            infos.put(info.getEntityClass(), info);
            rows.put(info.getEntityClass(), new TreeMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            if (!infos.containsKey(entityClass)) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, entityClass);
            boxes.put(entityClass, box);
        }
        return box;
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> infoFor(Class<T> entityClass) {
        return (EntityInfo<T>) infos.get(entityClass);
    }

    TreeMap<Long, Row> rowsFor(Class<?> entityClass) {
        checkOpen();
        return rows.get(entityClass);
    }

    synchronized long nextId(Class<?> entityClass, long requested) {
        long last = lastIds.getOrDefault(entityClass, 0L);
        // A non-zero id is taken as given, with no check of Id.assignable; ObjectBox rejects a new
        // id at or above its internal sequence unless the id is assignable.
        long id = requested != 0 ? requested : last + 1;
        lastIds.put(entityClass, Math.max(last, id));
        return id;
    }

    <T> Cursor<T> cursorFor(Class<T> entityClass) {
        EntityInfo<T> info = infoFor(entityClass);
        return info.getCursorFactory().createCursor(new Transaction(this), Cursor.newHandle(), this);
    }

    public void runInTx(Runnable runnable) {
        write(runnable);
    }

    public <R> R callInTx(Callable<R> callable) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        write(() -> {
            try {
                result[0] = callable.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked") R value = (R) result[0];
        return value;
    }

    private int writeDepth;
    private final java.util.Set<Class<?>> pendingChanges = new java.util.LinkedHashSet<>();

    /**
     * Runs a write as one transaction: as ObjectBox does after a commit, the observers of every type the
     * outermost write changed (relation targets put with it included) hear of it once it is done.
     */
    void write(Runnable work) {
        java.util.List<Class<?>> changes;
        synchronized (this) {
            checkOpen();
            writeDepth++;
            try {
                // If this throws, every row already put or removed stays in place; ObjectBox
                // aborts the transaction and rolls those changes back.
                work.run();
            } finally {
                writeDepth--;
            }
            if (writeDepth > 0) {
                return;
            }
            changes = new java.util.ArrayList<>(pendingChanges);
            pendingChanges.clear();
        }
        for (Class<?> type : changes) {
            java.util.List<Runnable> listeners = changeListeners.get(type);
            if (listeners != null) {
                for (Runnable listener : listeners) {
                    listener.run();
                }
            }
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /** Frees the calling thread's cached readers; an in-memory store holds none. */
    public void closeThreadResources() {
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    private final Map<Class<?>, java.util.List<Runnable>> changeListeners = new java.util.concurrent.ConcurrentHashMap<>();

    /** Runs the listener after each write that put or removed objects of the type, until the subscription is cancelled. */
    public io.objectbox.reactive.DataSubscription addChangeListener(Class<?> type, Runnable listener) {
        changeListeners.computeIfAbsent(type, t -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(listener);
        return new io.objectbox.reactive.DataSubscription() {
            private volatile boolean canceled;

            @Override public void cancel() {
                canceled = true;
                changeListeners.get(type).remove(listener);
            }

            @Override public boolean isCanceled() {
                return canceled;
            }
        };
    }

    /** Marks the type changed by the running write. */
    synchronized void changed(Class<?> type) {
        pendingChanges.add(type);
    }
}
