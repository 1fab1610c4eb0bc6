package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class ToggleActionItemCursor extends Cursor<ToggleActionItem> {

    /**
     * Kept as a static reference even though this class does not read it.
     */
    private static final ToggleActionItemInfo.ToggleActionItemIdGetter toggleFactoryRef = ToggleActionItemInfo.idGetter;
    private static final int toggleIdOffset = ToggleActionItemInfo.idProperty.c;
    private static final int toggleChannelOffset = ToggleActionItemInfo.orderProperty.c;
    private static final int toggleTitleOffset = ToggleActionItemInfo.parentChannelIdProperty.c;

    @Override
    public long S(ToggleActionItem ite) {
        ToOne<Channel> toOneChannel = ite.getParentChannel();
        // A pending relation target is stored before the item itself.
        if (toOneChannel != null && toOneChannel.h()) {
            Cursor<Channel> targetCursor = z(Channel.class);
            try {
                toOneChannel.g(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String id = ite.getId();
        // A null id gets offset 0, so it is left out of the stored record.
        int idOffset = id != null ? toggleIdOffset : 0;
        // This is a single complete put flagged with 3, with only the id, parent channel id and
        // order filled in. Every other slot is offset 0 and is not written.
        long insertedId = Cursor.collect313311(this.b, ite.getObjBoxId(), 3, idOffset,
                id, 0, null,
                0, null, 0, null,
                toggleTitleOffset, ite.getParentChannel().e(),
                toggleChannelOffset, ite.getOrder(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The returned id is stored on the item so repeat puts update the same row.
        ite.setObjBoxId(insertedId);
        ite.__boxStore = this.d;
        return insertedId;
    }

    public ToggleActionItemCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, ToggleActionItemInfo.instance, boxStore);
    }

    /**
     * Builds a cursor of this type for a given transaction and native handle.
     */
    static final class ToggleActionItemCursorFactory implements boxinternal.CursorFactory<ToggleActionItem> {
        @Override
        public Cursor<ToggleActionItem> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new ToggleActionItemCursor(transaction, cursorHandle, boxStore);
        }
    }

}
