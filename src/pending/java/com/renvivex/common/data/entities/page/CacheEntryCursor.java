package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes CacheEntry rows; the expiry goes in a long slot.
 */
public final class CacheEntryCursor extends Cursor<CacheEntry> {
    private final static CacheEntryInfo.CacheEntryIdGetter ID_GETTER = CacheEntryInfo.idGetter;
    private final static int PROP_KEY = CacheEntryInfo.keyProperty.c;
    private final static int PROP_VALUE = CacheEntryInfo.valueProperty.c;
    private final static int PROP_EXPIRES = CacheEntryInfo.expiresProperty.c;
    private final static int PROP_TAG = CacheEntryInfo.tagProperty.c;

    @Override
    public long S(CacheEntry entity) {
        String key = entity.getKey();
        int keyOffset = key != null ? PROP_KEY : 0;
        String value = entity.getValue();
        int valueOffset = value != null ? PROP_VALUE : 0;
        String tag = entity.getTag();
        int tagOffset = tag != null ? PROP_TAG : 0;

        // Three string slots are used and the fourth is left empty (0, null). Expires is the first
        // long; unused numeric slots pass 0 ids.
        long rowId = collect313311(b, entity.getDbId(), 3, keyOffset, key, valueOffset, value, tagOffset, tag, 0, null, PROP_EXPIRES, entity.getExpires(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setDbId(rowId);
        return rowId;
    }

    public CacheEntryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CacheEntryInfo.INSTANCE, boxStore);
    }

    /**
     * Creates CacheEntryCursor instances.
     */
    static final class CacheEntryCursorFactory implements wj.b_2<CacheEntry> {
        @Override
        public Cursor<CacheEntry> a(Transaction tx, long cursor, BoxStore store) {
            return new CacheEntryCursor(tx, cursor, store);
        }
    }
}
