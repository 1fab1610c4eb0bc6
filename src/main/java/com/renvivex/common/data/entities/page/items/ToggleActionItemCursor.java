/*
 * Writes ToggleActionItem objects into the store. put stores a pending parent Channel first. It
 * then sends the id string, the parent-channel target id and the order in one native collect call,
 * and records the returned key on the item. The nested Factory lets the store create this cursor
 * inside a transaction.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class ToggleActionItemCursor extends Cursor<ToggleActionItem> {

    private static final ToggleActionItemEntityInfo.IdGetter toggleFactoryRef = ToggleActionItemEntityInfo.idGetter;
    private static final int toggleIdOffset = ToggleActionItemEntityInfo.idProperty.id;
    private static final int toggleChannelOffset = ToggleActionItemEntityInfo.orderProperty.id;
    private static final int toggleTitleOffset = ToggleActionItemEntityInfo.parentChannelIdProperty.id;

    @Override
    protected long getId(ToggleActionItem entity) {
        return entity.getObjBoxId();
    }

    @Override
    public long put(ToggleActionItem ite) {
        // Storing a pending Channel first makes the target id written below refer to a stored row.
        ToOne<Channel> toOneChannel = ite.getParentChannel();
        // A pending relation target is stored before the item itself.
        if (toOneChannel != null && toOneChannel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                toOneChannel.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String id = ite.getId();
        // A null id gets column id 0, so that slot is skipped and the column is left unset.
        int idOffset = id != null ? toggleIdOffset : 0;
        // Flags 3 open and complete the put in one call; the item's current key is passed along,
        // and every slot with id 0 is unused.
        long insertedId = Cursor.collect313311(this.cursor, ite.getObjBoxId(), 3, idOffset,
                id, 0, null,
                0, null, 0, null,
                toggleTitleOffset, ite.getParentChannel().getTargetId(),
                toggleChannelOffset, ite.getOrder(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the key back lets a later put of the same object update its row; __boxStore
        // attaches the item to this store.
        ite.setObjBoxId(insertedId);
        ite.__boxStore = this.boxStoreForEntities;
        return insertedId;
    }

    public ToggleActionItemCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, ToggleActionItemEntityInfo.instance, boxStore);
    }

    static final class Factory implements io.objectbox.internal.CursorFactory<ToggleActionItem> {
        @Override
        public Cursor<ToggleActionItem> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new ToggleActionItemCursor(transaction, cursorHandle, boxStore);
        }
    }

}
