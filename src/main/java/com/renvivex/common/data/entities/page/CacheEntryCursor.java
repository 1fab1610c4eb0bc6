/*
 * Writes CacheEntry entities: three optional strings and a long expiry go into a single native
 * collect call. The resulting row id is copied back onto the entity.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CacheEntryCursor extends Cursor<CacheEntry> {
    private final static CacheEntryInfo.CacheEntryIdGetter ID_GETTER = CacheEntryInfo.idGetter;
    private final static int PROP_KEY = CacheEntryInfo.keyProperty.id;
    private final static int PROP_VALUE = CacheEntryInfo.valueProperty.id;
    private final static int PROP_EXPIRES = CacheEntryInfo.expiresProperty.id;
    private final static int PROP_TAG = CacheEntryInfo.tagProperty.id;

    @Override
    public long getId(CacheEntry entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(CacheEntry entity) {
        String key = entity.getKey();
        // Each null string swaps its property id for 0, so only present values are labelled.
        int keyOffset = key != null ? PROP_KEY : 0;
        String value = entity.getValue();
        int valueOffset = value != null ? PROP_VALUE : 0;
        String tag = entity.getTag();
        int tagOffset = tag != null ? PROP_TAG : 0;

        // A single call with flag 3. key, value and tag fill the first three string slots and the
        // fourth is unused (0, null). expires goes into the first numeric slot, and the remaining
        // slots are zero.
        long rowId = collect313311(cursor, entity.getDbId(), 3, keyOffset, key, valueOffset, value, tagOffset, tag, 0, null, PROP_EXPIRES, entity.getExpires(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setDbId(rowId);
        return rowId;
    }

    public CacheEntryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CacheEntryInfo.INSTANCE, boxStore);
    }

    /**
     * Creates CacheEntryCursor instances.
     */
    static final class CacheEntryCursorFactory implements io.objectbox.internal.CursorFactory<CacheEntry> {
        @Override
        public Cursor<CacheEntry> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new CacheEntryCursor(tx, cursor, store);
        }
    }
}
