/*
 * Writes AuthProvider entities through an ObjectBox cursor. put gathers the four string properties
 * into one native collect call and stores the returned row id back on the entity. The nested
 * factory builds a cursor for a given transaction and native handle.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AuthProviderCursor extends Cursor<AuthProvider> {
    /**
     * The property ids are read once from AuthProviderInfo, and put uses them to label each value
     * slot.
     */
    private final static AuthProviderInfo.AuthProviderIdGetter ID_GETTER = AuthProviderInfo.idGetter;
    private final static int PROP_NAME = AuthProviderInfo.nameProperty.id;
    private final static int PROP_SECOND_SCREEN_URL = AuthProviderInfo.secondScreenUrlProperty.id;
    private final static int PROP_PROVIDER_URL = AuthProviderInfo.providerUrlProperty.id;
    private final static int PROP_KEY = AuthProviderInfo.keyProperty.id;

    @Override
    public long getId(AuthProvider entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(AuthProvider entity) {
        String name = entity.getName();
        // A null string passes 0 in place of its property id. The same pattern applies to every
        // string below.
        int nameOffset = name != null ? PROP_NAME : 0;
        String secondScreenUrl = entity.getSecondScreenUrl();
        int secondScreenUrlOffset = secondScreenUrl != null ? PROP_SECOND_SCREEN_URL : 0;
        String providerUrl = entity.getProviderUrl();
        int providerUrlOffset = providerUrl != null ? PROP_PROVIDER_URL : 0;
        String key = entity.getKey();
        int keyOffset = key != null ? PROP_KEY : 0;

        // Flag 3 is passed because this one call carries the whole entity. Multi-call puts in this
        // package pass 1 first, 0 in the middle and 2 last. The id returned is written back, so
        // the entity carries its row id afterwards.
        long rowId = collect400000(cursor, entity.getDbId(), 3, nameOffset, name, secondScreenUrlOffset, secondScreenUrl, providerUrlOffset, providerUrl, keyOffset, key);
        entity.setDbId(rowId);
        return rowId;
    }

    public AuthProviderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AuthProviderInfo.INSTANCE, boxStore);
    }

    /**
     * Creates AuthProviderCursor instances.
     */
    static final class AuthProviderCursorFactory implements io.objectbox.internal.CursorFactory<AuthProvider> {
        @Override
        public Cursor<AuthProvider> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new AuthProviderCursor(tx, cursor, store);
        }
    }
}
