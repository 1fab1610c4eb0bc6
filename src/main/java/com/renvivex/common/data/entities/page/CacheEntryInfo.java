/*
 * Gives ObjectBox the metadata for CacheEntry rows: a key, a value, an expires long and a tag,
 * besides the long id. The singleton INSTANCE links the property list, the id getter and the
 * cursor factory. getEntityId returns the entity's id in the store model, 17, which must match
 * that model.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.Property;

public final class CacheEntryInfo implements io.objectbox.EntityInfo<CacheEntry> {
    static final CacheEntryIdGetter idGetter = new CacheEntryIdGetter();
    public static final Class<CacheEntry> entityClass = CacheEntry.class;
    public static final io.objectbox.internal.CursorFactory<CacheEntry> cursorFactory = new CacheEntryCursor.CacheEntryCursorFactory();
    public static final CacheEntryInfo INSTANCE = new CacheEntryInfo();
    public static final Property<CacheEntry> idProperty = new Property<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final Property<CacheEntry> keyProperty = new Property<>(INSTANCE, 1, 2, String.class, "key");
    /**
     * Alias of keyProperty, so both names build queries on the same stored key column.
     */
    public static final Property<CacheEntry> key = keyProperty;
    public static final Property<CacheEntry> valueProperty = new Property<>(INSTANCE, 2, 3, String.class, "value");
    /**
     * Typed Long.TYPE, the primitive long, rather than a boxed Long like SegmentTitle's updatedOn.
     */
    public static final Property<CacheEntry> expiresProperty = new Property<>(INSTANCE, 3, 4, Long.TYPE, "expires");
    public static final Property<CacheEntry> tagProperty = new Property<>(INSTANCE, 4, 5, String.class, "tag");
    /**
     * The order here follows each Property's ordinal, 0 to 4; a new property needs the next
     * ordinal and a place at the end.
     */
    public static final Property<CacheEntry>[] allProperties = new Property[]{idProperty, keyProperty, valueProperty, expiresProperty, tagProperty};
    public static final Property<CacheEntry> primaryProperty = idProperty;

    @Override
    public Property<CacheEntry>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<CacheEntry> getIdProperty() {
        return primaryProperty;
    }

    @Override
    public Class<CacheEntry> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "CacheEntry";
    }

    @Override
    public io.objectbox.internal.CursorFactory<CacheEntry> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "CacheEntry";
    }

    @Override
    public int getEntityId() {
        return 17;
    }

    @Override
    public io.objectbox.internal.IdGetter<CacheEntry> getIdGetter() {
        return idGetter;
    }

    static final class CacheEntryIdGetter implements io.objectbox.internal.IdGetter<CacheEntry> {
        CacheEntryIdGetter() {
        }

        @Override
        public long getId(CacheEntry object) {
            return object.getObjBoxId();
        }
    }
}
