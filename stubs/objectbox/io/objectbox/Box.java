// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private final BoxStore store;
    private final Class<T> entityClass;

    Box(BoxStore store, Class<T> entityClass) {
        this.store = store;
        this.entityClass = entityClass;
    }

    public BoxStore getStore() {
        return store;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public EntityInfo<T> getEntityInfo() {
        return store.infoFor(entityClass);
    }

    public long put(T entity) {
        long[] id = new long[1];
        store.write(() -> {
            Cursor<T> cursor = store.cursorFor(entityClass);
            try {
                id[0] = cursor.putAndKeep(entity);
            } finally {
                cursor.close();
            }
        });
        return id[0];
    }

    public void put(Collection<T> entities) {
        store.write(() -> {
            for (T entity : entities) {
                put(entity);
            }
        });
    }

    @SafeVarargs
    public final void put(T... entities) {
        store.write(() -> {
            for (T entity : entities) {
                put(entity);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public T get(long id) {
        synchronized (store) {
            BoxStore.Row row = store.rowsFor(entityClass).get(id);
            // Returns the very instance that was put, so later changes to it show here without a
            // put; ObjectBox reads a new object each time.
            return row == null ? null : (T) row.entity;
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> getAll() {
        synchronized (store) {
            List<T> all = new ArrayList<>();
            for (BoxStore.Row row : store.rowsFor(entityClass).values()) {
                all.add((T) row.entity);
            }
            return all;
        }
    }

    public long count() {
        synchronized (store) {
            return store.rowsFor(entityClass).size();
        }
    }

    public boolean isEmpty() {
        return count() == 0;
    }

    public boolean remove(long id) {
        boolean[] removed = new boolean[1];
        store.write(() -> {
            removed[0] = store.rowsFor(entityClass).remove(id) != null;
            store.changed(entityClass);
        });
        return removed[0];
    }

    public boolean remove(T entity) {
        return remove(getEntityInfo().getIdGetter().getId(entity));
    }

    public void remove(Collection<T> entities) {
        store.write(() -> {
            for (T entity : entities) {
                remove(entity);
            }
        });
    }

    public void removeAll() {
        store.write(() -> {
            store.rowsFor(entityClass).clear();
            store.changed(entityClass);
        });
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, store, entityClass);
    }

    /** The stored rows of this box, for the query package. */
    public java.util.Map<Long, Object[]> internalRows() {
        synchronized (store) {
            java.util.Map<Long, Object[]> copy = new java.util.LinkedHashMap<>();
            store.rowsFor(entityClass).forEach((id, row) -> copy.put(id, new Object[]{row.entity, row.values}));
            return copy;
        }
    }
}
