/*
 * Writes SignInActionItem objects into the store. put first stores a pending parent Channel. It
 * then sends the id, type, parent-channel target id and order in one native collect call and
 * writes the returned key back into the item. Column ids come from the static fields, which are
 * read once from SignInActionItemEntityInfo; the nested Factory lets the store build this cursor
 * for a transaction.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class SignInActionItemCursor extends Cursor<SignInActionItem> {

    private static final SignInActionItemEntityInfo.IdGetter cursorFactoryRef = SignInActionItemEntityInfo.idGetter;
    private static final int idOffset = SignInActionItemEntityInfo.idProperty.id;
    private static final int channelOffset = SignInActionItemEntityInfo.orderProperty.id;
    private static final int titleOffset = SignInActionItemEntityInfo.typeProperty.id;
    private static final int channelIdOffset = SignInActionItemEntityInfo.parentChannelIdProperty.id;

    @Override
    protected long getId(SignInActionItem entity) {
        return entity.getObjBoxId();
    }

    @Override
    public long put(SignInActionItem signInActionItem) {
        // Storing a pending target first makes the target id written below refer to a stored
        // Channel.
        ToOne<Channel> toOneChannel = signInActionItem.getParentChannel();
        // A pending relation target is stored before the item itself.
        if (toOneChannel != null && toOneChannel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                toOneChannel.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String id = signInActionItem.getId();
        // A zero column id marks a slot as unused, so a null id or type leaves its column unset
        // instead of writing a value.
        int idOffset1 = id != null ? idOffset : 0;
        String type = signInActionItem.getType();
        int typeOffset = type != null ? titleOffset : 0;
        // Flags 3 make this single call both open and complete the put; the item's current key is
        // passed, the zero-id slots stay empty, and order travels in a long slot.
        long insertedId = Cursor.collect313311(
                this.cursor, signInActionItem.getObjBoxId(), 3,
                idOffset1, id,
                typeOffset, type,
                0, null,
                0, null,
                channelIdOffset, signInActionItem.getParentChannel().getTargetId(),
                channelOffset, signInActionItem.getOrder(),
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Writing the key back lets a later put of the same object update its row; __boxStore
        // attaches the item to this store.
        signInActionItem.setObjBoxId(insertedId);
        signInActionItem.__boxStore = this.boxStoreForEntities;
        return insertedId;
    }

    public SignInActionItemCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, SignInActionItemEntityInfo.instance, boxStore);
    }

    static final class Factory implements io.objectbox.internal.CursorFactory<SignInActionItem> {
        @Override
        public Cursor<SignInActionItem> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new SignInActionItemCursor(transaction, cursorHandle, boxStore);
        }
    }

}
