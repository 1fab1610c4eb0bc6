// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.relation;

import java.lang.reflect.Field;

import io.objectbox.BoxStore;

/** Finds the store an entity was put into, from the __boxStore field its cursor set (declared on the entity's own class, as the library requires). */
final class Stores {
    private Stores() {
    }

    static BoxStore of(Object entity) {
        try {
            Field field = entity.getClass().getDeclaredField("__boxStore");
            field.setAccessible(true);
            return (BoxStore) field.get(entity);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
