// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.query;

import io.objectbox.Property;

public class PropertyQuery {
    private final QueryBuilder<?> builder;
    private final Property<?> property;

    PropertyQuery(QueryBuilder<?> builder, Property<?> property) {
        this.builder = builder;
        this.property = property;
    }

    public String findString() {
        for (QueryBuilder.Row row : builder.run()) {
            Object value = row.value(property);
            if (value != null) {
                return value.toString();
            }
        }
        return null;
    }
}
