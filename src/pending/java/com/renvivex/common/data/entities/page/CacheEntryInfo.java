package com.renvivex.common.data.entities.page;

import io.objectbox.h_2;

/**
 * Entity metadata for CacheEntry, which has a key, a value, a tag and an expiry time.
 */
public final class CacheEntryInfo implements io.objectbox.d_2<CacheEntry> {
    static final CacheEntryIdGetter idGetter = new CacheEntryIdGetter();
    public static final Class<CacheEntry> entityClass = CacheEntry.class;
    public static final wj.b_2<CacheEntry> cursorFactory = new CacheEntryCursor.CacheEntryCursorFactory();
    public static final CacheEntryInfo INSTANCE = new CacheEntryInfo();
    public static final h_2<CacheEntry> idProperty = new h_2<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final h_2<CacheEntry> keyProperty = new h_2<>(INSTANCE, 1, 2, String.class, "key");
    public static final h_2<CacheEntry> valueProperty = new h_2<>(INSTANCE, 2, 3, String.class, "value");
    /**
     * expires is a primitive long, so unlike SegmentTitle's updatedOn it can't be null.
     */
    public static final h_2<CacheEntry> expiresProperty = new h_2<>(INSTANCE, 3, 4, Long.TYPE, "expires");
    public static final h_2<CacheEntry> tagProperty = new h_2<>(INSTANCE, 4, 5, String.class, "tag");
    /**
     * The position in this array equals each property's index argument; keep the two in step when
     * adding fields.
     */
    public static final h_2<CacheEntry>[] allProperties = new h_2[]{idProperty, keyProperty, valueProperty, expiresProperty, tagProperty};
    public static final h_2<CacheEntry> primaryProperty = idProperty;

    @Override
    public h_2<CacheEntry>[] A() {
        return allProperties;
    }

    @Override
    public Class<CacheEntry> C() {
        return entityClass;
    }

    @Override
    public String H() {
        return "CacheEntry";
    }

    @Override
    public wj.b_2<CacheEntry> J() {
        return cursorFactory;
    }

    @Override
    public String T() {
        return "CacheEntry";
    }

    @Override
    public int U() {
        // Entity id 17 identifies CacheEntry and must not clash with the other infos' ids.
        return 17;
    }

    @Override
    public wj.c_2<CacheEntry> v() {
        return idGetter;
    }

    static final class CacheEntryIdGetter implements wj.c_2<CacheEntry> {
        CacheEntryIdGetter() {
        }

        @Override
        public long a(CacheEntry object) {
            return object.getObjBoxId();
        }
    }
}
