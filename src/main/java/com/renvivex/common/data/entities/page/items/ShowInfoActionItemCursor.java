/*
 * Persists ShowInfoActionItem entities through ObjectBox's native cursor. put first saves a
 * Channel target that has no id yet, then writes the whole item in a single collect call and
 * copies the assigned id and the store onto the entity; the nested Factory creates a cursor per
 * transaction.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

public final class ShowInfoActionItemCursor extends Cursor<ShowInfoActionItem> {
    private static final ShowInfoActionItemEntityInfo.IdGetter idGetter = ShowInfoActionItemEntityInfo.idGetter;
    private static final int idPropertyId = ShowInfoActionItemEntityInfo.idProperty.id;
    private static final int orderPropertyId = ShowInfoActionItemEntityInfo.orderProperty.id;
    private static final int labelPropertyId = ShowInfoActionItemEntityInfo.labelProperty.id;
    private static final int contentUrlPropertyId = ShowInfoActionItemEntityInfo.contentUrlProperty.id;
    private static final int parentChannelIdPropertyId = ShowInfoActionItemEntityInfo.parentChannelIdProperty.id;

    @Override
    protected long getId(ShowInfoActionItem entity) {
        return entity.getObjBoxId();
    }

    @Override
    public long put(ShowInfoActionItem entity) {
        // Store the related channel first when it still needs to be put
        ToOne<Channel> channel = entity.channel();
        // The channel must have an id before getTargetId fills parentChannelId in the call below.
        if (channel != null && channel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                channel.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.getId();
        // A null value gets id 0 and its slot is skipped.
        int idIndex = id != null ? idPropertyId : 0;
        String label = entity.getLabel();
        int labelIndex = label != null ? labelPropertyId : 0;
        String contentUrl = entity.getContentUrl();
        int contentUrlIndex = contentUrl != null ? contentUrlPropertyId : 0;
        // Flag 3 both opens and completes the record in this one call, keyed by objBoxId, where 0
        // asks for a new id; the used slots are id, label and contentUrl as strings, then the
        // channel id and order as longs.
        long __assignedId = collect313311(cursor, entity.getObjBoxId(),
                3, idIndex, id,
                labelIndex, label,
                contentUrlIndex, contentUrl,
                0, null,
                parentChannelIdPropertyId, entity.channel().getTargetId(),
                orderPropertyId, entity.getOrder(),
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // The stored id makes a repeated put update this record.
        entity.setObjBoxId(__assignedId);
        // The store reference lets channel() load its target later.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

    public ShowInfoActionItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowInfoActionItemEntityInfo.instance, boxStore);
    }

    static final class Factory implements CursorFactory<ShowInfoActionItem> {
        @Override
        public Cursor<ShowInfoActionItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShowInfoActionItemCursor(tx, cursor, boxStore);
        }
    }
}
