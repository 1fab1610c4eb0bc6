// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.Property;
import io.objectbox.relation.RelationInfo;

public class QueryBuilder<T> {

    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    public static final int DESCENDING = 1;

    /** A stored row: its id and the values its cursor wrote, by property id. */
    static final class Row {
        final long id;
        final Object entity;
        final Map<Integer, Object> values;

        @SuppressWarnings("unchecked")
        Row(long id, Object[] stored) {
            this.id = id;
            this.entity = stored[0];
            this.values = (Map<Integer, Object>) stored[1];
        }

        Object value(Property<?> property) {
            if (property.isId || property == property.entity.getIdProperty()) {
                return id;
            }
            return values.get(property.id);
        }
    }

    final Box<T> box;
    final BoxStore store;
    private final List<Predicate<Row>> conditions = new ArrayList<>();
    private final List<Comparator<Row>> orders = new ArrayList<>();
    private boolean orNext;

    public QueryBuilder(Box<T> box, BoxStore store, Class<T> entityClass) {
        this.box = box;
        this.store = store;
    }

    private QueryBuilder<T> add(Predicate<Row> condition) {
        // An or() with no condition before it, or with none after it, is dropped silently;
        // ObjectBox throws in both cases.
        if (orNext && !conditions.isEmpty()) {
            Predicate<Row> last = conditions.remove(conditions.size() - 1);
            conditions.add(last.or(condition));
        } else {
            conditions.add(condition);
        }
        orNext = false;
        return this;
    }

    boolean matches(Row row) {
        for (Predicate<Row> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameString(Object stored, String value, StringOrder order) {
        if (stored == null || value == null) {
            return stored == value;
        }
        return order == StringOrder.CASE_INSENSITIVE ? stored.toString().equalsIgnoreCase(value) : stored.toString().equals(value);
    }

    private static Long number(Object stored) {
        return stored instanceof Number ? ((Number) stored).longValue() : null;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return add(row -> sameString(row.value(property), value, order));
    }

    public QueryBuilder<T> notEqual(Property<T> property, String value, StringOrder order) {
        return add(row -> !sameString(row.value(property), value, order));
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(row -> Long.valueOf(value).equals(number(row.value(property))));
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        return add(row -> !Long.valueOf(value).equals(number(row.value(property))));
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1L : 0L);
    }

    public QueryBuilder<T> in(Property<T> property, String[] values, StringOrder order) {
        return add(row -> {
            for (String value : values) {
                if (sameString(row.value(property), value, order)) {
                    return true;
                }
            }
            return false;
        });
    }

    public QueryBuilder<T> in(Property<T> property, long[] values) {
        return add(row -> {
            Long stored = number(row.value(property));
            for (long value : values) {
                if (stored != null && stored == value) {
                    return true;
                }
            }
            return false;
        });
    }

    public QueryBuilder<T> in(Property<T> property, int[] values) {
        long[] longs = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            longs[i] = values[i];
        }
        return in(property, longs);
    }

    public QueryBuilder<T> notIn(Property<T> property, long[] values) {
        return add(row -> {
            Long stored = number(row.value(property));
            for (long value : values) {
                if (stored != null && stored == value) {
                    return false;
                }
            }
            return true;
        });
    }

    public QueryBuilder<T> isNull(Property<T> property) {
        return add(row -> row.value(property) == null);
    }

    public QueryBuilder<T> notNull(Property<T> property) {
        return add(row -> row.value(property) != null);
    }

    public QueryBuilder<T> or() {
        orNext = true;
        return this;
    }

    public QueryBuilder<T> and() {
        orNext = false;
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, 0);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, DESCENDING);
    }

    /** Related entities load on first access here, so eager loading has nothing to do. */
    @SuppressWarnings("rawtypes")
    public QueryBuilder<T> eager(RelationInfo relationInfo, RelationInfo... more) {
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property<T> property, int flags) {
        // Only the DESCENDING bit of flags is read, and strings sort case-sensitively by natural
        // order; ObjectBox sorts strings case-insensitively unless CASE_SENSITIVE is set.
        Comparator<Row> comparator = Comparator.comparing(row -> (Comparable) row.value(property),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        orders.add((flags & DESCENDING) != 0 ? comparator.reversed() : comparator);
        return this;
    }

    /** Keeps the rows whose to-one target (or, for a to-many backlink, any source pointing back) matches the returned builder. */
    public <TARGET> QueryBuilder<TARGET> link(RelationInfo<?, TARGET> relationInfo) {
        QueryBuilder<TARGET> target = new QueryBuilder<>(store.boxFor(relationInfo.targetInfo.getEntityClass()), store,
                relationInfo.targetInfo.getEntityClass());
        if (relationInfo.toOneGetter != null) {
            add(row -> {
                Long targetId = number(row.values.get(relationInfo.targetIdProperty.id));
                Object[] stored = targetId == null ? null : target.box.internalRows().get(targetId);
                return stored != null && target.matches(new Row(targetId, stored));
            });
        } else {
            add(row -> {
                for (Map.Entry<Long, Object[]> entry : target.box.internalRows().entrySet()) {
                    Row targetRow = new Row(entry.getKey(), entry.getValue());
                    if (Long.valueOf(row.id).equals(number(targetRow.values.get(relationInfo.targetIdProperty.id)))
                            && target.matches(targetRow)) {
                        return true;
                    }
                }
                return false;
            });
        }
        return target;
    }

    List<Row> run() {
        List<Row> result = new ArrayList<>();
        for (Map.Entry<Long, Object[]> entry : box.internalRows().entrySet()) {
            Row row = new Row(entry.getKey(), entry.getValue());
            if (matches(row)) {
                result.add(row);
            }
        }
        for (int i = orders.size() - 1; i >= 0; i--) {
            result.sort(orders.get(i));
        }
        return result;
    }

    public Query<T> build() {
        // The query keeps reading this builder, so conditions added after build() change its
        // results; ObjectBox closes the builder on build().
        return new Query<>(this);
    }
}
