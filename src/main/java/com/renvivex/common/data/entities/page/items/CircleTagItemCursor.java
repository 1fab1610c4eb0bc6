/*
 * Persists CircleTagItem entities through ObjectBox's native cursor. put first saves a Channel
 * target that has no id yet, then writes the item into one record over two collect calls, and
 * finally copies the assigned id and the store onto the entity. The nested Factory builds a cursor
 * for each transaction and native handle.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

public final class CircleTagItemCursor extends Cursor<CircleTagItem> {
    private static final CircleTagItemInfo.CircleTagItemIdGetter idGetter = CircleTagItemInfo.ID_GETTER;
    private static final int idPropertyId = CircleTagItemInfo.idProperty.id;
    private static final int namePropertyId = CircleTagItemInfo.nameProperty.id;
    private static final int displayNamePropertyId = CircleTagItemInfo.displayNameProperty.id;
    private static final int rolloverAnimationJsonUrlPropertyId = CircleTagItemInfo.rolloverAnimationJsonUrlProperty.id;
    private static final int thumbnailUrlPropertyId = CircleTagItemInfo.thumbnailUrlProperty.id;
    private static final int thumbnailActiveUrlPropertyId = CircleTagItemInfo.thumbnailActiveUrlProperty.id;
    private static final int tagKeyPropertyId = CircleTagItemInfo.tagKeyProperty.id;
    private static final int orderPropertyId = CircleTagItemInfo.orderProperty.id;
    private static final int parentChannelIdPropertyId = CircleTagItemInfo.parentChannelIdProperty.id;

    @Override
    protected long getId(CircleTagItem entity) {
        // The record key is the numeric objBoxId, not the string id property, which is stored as
        // an ordinary value.
        return entity.getObjBoxId();
    }

    @Override
    public long put(CircleTagItem entity) {
        // Store the related channel first when it still needs to be put
        ToOne<Channel> channel = entity.channel();
        // Putting the target first gives it an id, so the getTargetId call in the final collect
        // writes a real parent channel id.
        if (channel != null && channel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                channel.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.getId();
        // A property id of 0 marks the slot as unused, so a null string is left out of the record
        // instead of being written.
        int idIndex = id != null ? idPropertyId : 0;
        String name = entity.getName();
        int nameIndex = name != null ? namePropertyId : 0;
        String displayName = entity.getDisplayName();
        int displayNameIndex = displayName != null ? displayNamePropertyId : 0;
        String rolloverAnimationJsonUrl = entity.getRolloverAnimationJsonUrl();
        int rolloverAnimationJsonUrlIndex = rolloverAnimationJsonUrl != null ? rolloverAnimationJsonUrlPropertyId : 0;
        // Flag 1 opens a new record and key 0 leaves the id open until the completing call.
        collect400000(cursor, 0, 1,
                idIndex, id,
                nameIndex, name,
                displayNameIndex, displayName,
                rolloverAnimationJsonUrlIndex, rolloverAnimationJsonUrl);

        String thumbnailUrl = entity.getThumbnailUrl();
        int thumbnailUrlIndex = thumbnailUrl != null ? thumbnailUrlPropertyId : 0;
        String thumbnailActiveUrl = entity.getThumbnailActiveUrl();
        int thumbnailActiveUrlIndex = thumbnailActiveUrl != null ? thumbnailActiveUrlPropertyId : 0;
        String tagKey = entity.getTagKey();
        int tagKeyIndex = tagKey != null ? tagKeyPropertyId : 0;
        // Flag 2 completes the record with objBoxId as key, and a key of 0 makes the store assign
        // a new id; the byte-array slot, the third long slot, every int slot, the float and the
        // double all carry id 0.
        long __assignedId = collect313311(cursor, entity.getObjBoxId(),
                2, thumbnailUrlIndex, thumbnailUrl,
                thumbnailActiveUrlIndex, thumbnailActiveUrl,
                tagKeyIndex, tagKey,
                0, null,
                parentChannelIdPropertyId, entity.channel().getTargetId(),
                orderPropertyId, entity.getOrder(),
                0, 0L,
                0, 0, 0, 0,
                0, 0, 0, 0.0F,
                0, 0.0);
        // Writing back the assigned id makes a later put update this record; say objBoxId 0
        // becomes 7, the next put then passes key 7.
        entity.setObjBoxId(__assignedId);
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

    public CircleTagItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CircleTagItemInfo.INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<CircleTagItem> {
        @Override
        public Cursor<CircleTagItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CircleTagItemCursor(tx, cursor, boxStore);
        }
    }
}
