// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.query;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Property;

public class Query<T> implements Closeable {
    private final QueryBuilder<T> builder;

    Query(QueryBuilder<T> builder) {
        this.builder = builder;
    }

    @SuppressWarnings("unchecked")
    public List<T> find() {
        List<T> result = new ArrayList<>();
        for (QueryBuilder.Row row : builder.run()) {
            result.add((T) row.entity);
        }
        return result;
    }

    public List<T> find(long offset, long limit) {
        List<T> all = find();
        int from = (int) Math.min(offset, all.size());
        int to = limit == 0 ? all.size() : (int) Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    public io.objectbox.reactive.SubscriptionBuilder<List<T>> subscribe() {
        return new io.objectbox.reactive.SubscriptionBuilder<>(builder.box.getStore(), builder.box.getEntityClass(), this::find);
    }

    public T findFirst() {
        List<T> all = find();
        return all.isEmpty() ? null : all.get(0);
    }

    public long[] findIds() {
        return findIds(0, 0);
    }

    public long[] findIds(long offset, long limit) {
        List<QueryBuilder.Row> rows = builder.run();
        int from = (int) Math.min(offset, rows.size());
        int to = limit == 0 ? rows.size() : (int) Math.min(rows.size(), from + limit);
        long[] ids = new long[to - from];
        for (int i = from; i < to; i++) {
            ids[i - from] = rows.get(i).id;
        }
        return ids;
    }

    public long count() {
        return builder.run().size();
    }

    public long remove() {
        long[] ids = findIds();
        // Each removal is a write of its own, so change listeners run once per removed object;
        // ObjectBox removes all matches in one transaction.
        for (long id : ids) {
            builder.box.remove(id);
        }
        return ids.length;
    }

    public PropertyQuery property(Property<T> property) {
        return new PropertyQuery(builder, property);
    }

    @Override
    public void close() {
    }
}
