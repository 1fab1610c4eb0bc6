/*
 * Writes Network entities, with five optional strings split across two native collect calls. Only
 * the second call passes the entity's id, and its returned row id is written back to the entity.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class NetworkCursor extends Cursor<Network> {
    private final static NetworkInfo2.NetworkIdGetter ID_GETTER = NetworkInfo2.idGetter;
    private final static int PROP_NETWORK_ID = NetworkInfo2.networkIdProperty.id;
    private final static int PROP_NAME = NetworkInfo2.nameProperty.id;
    private final static int PROP_LOGO_URL = NetworkInfo2.logoUrlProperty.id;
    private final static int PROP_FIXED_SIZE_LOGO_URL = NetworkInfo2.fixedSizeLogoUrlProperty.id;
    private final static int PROP_RESOURCE = NetworkInfo2.resourceProperty.id;

    @Override
    public long getId(Network entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Network entity) {
        String networkId = entity.getId();
        // A null value passes 0 instead of the property id. The same holds for all five strings.
        int networkIdOffset = networkId != null ? PROP_NETWORK_ID : 0;
        String name = entity.getName();
        int nameOffset = name != null ? PROP_NAME : 0;
        String logoUrl = entity.getLogoUrl();
        int logoUrlOffset = logoUrl != null ? PROP_LOGO_URL : 0;
        String fixedSizeLogoUrl = entity.getFixedSizeLogoUrl();
        int fixedSizeLogoUrlOffset = fixedSizeLogoUrl != null ? PROP_FIXED_SIZE_LOGO_URL : 0;

        // The first call carries four strings with flag 1 and id 0, so no row id is taken from it.
        collect400000(cursor, 0, 1, networkIdOffset, networkId, nameOffset, name, logoUrlOffset, logoUrl, fixedSizeLogoUrlOffset, fixedSizeLogoUrl);
        String resource = entity.getResource();
        int resourceOffset = resource != null ? PROP_RESOURCE : 0;

        // The second call carries resource in the first string slot with flag 2. All other slots
        // are empty, and its result is the row id.
        long rowId = collect313311(cursor, entity.getDbId(), 2, resourceOffset, resource, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setDbId(rowId);
        return rowId;
    }

    public NetworkCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NetworkInfo2.INSTANCE, boxStore);
    }

    /**
     * Creates NetworkCursor instances.
     */
    static final class NetworkCursorFactory implements io.objectbox.internal.CursorFactory<Network> {
        @Override
        public Cursor<Network> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new NetworkCursor(tx, cursor, store);
        }
    }
}
