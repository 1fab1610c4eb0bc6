/*
 * Persists PromoLinkItem entities through ObjectBox's native cursor. put first saves a Channel
 * target that has no id, then writes the item in three collect calls: two batches of four strings,
 * the first opening the record with flag 1, and a last call with tagId, tagType, startDateTime,
 * the channel id and order that completes it under objBoxId with flag 2. The assigned id and the
 * store are then set on the entity, and the nested Factory creates a cursor per transaction.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

public final class PromoLinkItemCursor extends Cursor<PromoLinkItem> {
    private static final PromoLinkItemEntityInfo.IdGetter idGetter = PromoLinkItemEntityInfo.idGetter;
    private static final int idPropertyId = PromoLinkItemEntityInfo.idProperty.id;
    private static final int thumbnailPropertyId = PromoLinkItemEntityInfo.thumbnailProperty.id;
    private static final int urlPropertyId = PromoLinkItemEntityInfo.urlProperty.id;
    private static final int headlinePropertyId = PromoLinkItemEntityInfo.headlineProperty.id;
    private static final int descriptionPropertyId = PromoLinkItemEntityInfo.descriptionProperty.id;
    private static final int orderPropertyId = PromoLinkItemEntityInfo.orderProperty.id;
    private static final int secondaryUrlPropertyId = PromoLinkItemEntityInfo.secondaryUrlProperty.id;
    private static final int startDateTimePropertyId = PromoLinkItemEntityInfo.startDateTimeProperty.id;
    private static final int gameIdPropertyId = PromoLinkItemEntityInfo.gameIdProperty.id;
    private static final int tagKeyPropertyId = PromoLinkItemEntityInfo.tagKeyProperty.id;
    private static final int tagIdPropertyId = PromoLinkItemEntityInfo.tagIdProperty.id;
    private static final int tagTypePropertyId = PromoLinkItemEntityInfo.tagTypeProperty.id;
    private static final int parentChannelIdPropertyId = PromoLinkItemEntityInfo.parentChannelIdProperty.id;

    @Override
    protected long getId(PromoLinkItem entity) {
        // The key is objBoxId; the string id property comes from getContentId.
        return entity.getObjBoxId();
    }

    @Override
    public long put(PromoLinkItem entity) {
        // Store the related channel first when it still needs to be put
        ToOne<Channel> channel = entity.channel();
        // An unsaved channel is put first so that getTargetId has an id to write into
        // parentChannelId.
        if (channel != null && channel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                channel.internalPutTarget(targetCursor);
            } finally {
                // Closing in finally releases the target cursor even when its put throws.
                targetCursor.close();
            }
        }

        String id = entity.getContentId();
        // A null value gets id 0, which makes collect skip the slot, so nulls are left out of the
        // record.
        int idIndex = id != null ? idPropertyId : 0;
        String thumbnail = entity.getThumbnail();
        int thumbnailIndex = thumbnail != null ? thumbnailPropertyId : 0;
        String url = entity.getUrl();
        int urlIndex = url != null ? urlPropertyId : 0;
        String headline = entity.getHeadline();
        int headlineIndex = headline != null ? headlinePropertyId : 0;
        // Flag 1 opens the record; key 0 because only the last call carries the key.
        collect400000(cursor, 0, 1,
                idIndex, id,
                thumbnailIndex, thumbnail,
                urlIndex, url,
                headlineIndex, headline);

        String description = entity.getDescription();
        int descriptionIndex = description != null ? descriptionPropertyId : 0;
        String secondaryUrl = entity.getSecondaryUrl();
        int secondaryUrlIndex = secondaryUrl != null ? secondaryUrlPropertyId : 0;
        String gameId = entity.getGameId();
        int gameIdIndex = gameId != null ? gameIdPropertyId : 0;
        String tagKey = entity.getTagKey();
        int tagKeyIndex = tagKey != null ? tagKeyPropertyId : 0;
        // Flag 0 adds four more strings to the still-open record.
        collect400000(cursor, 0, 0,
                descriptionIndex, description,
                secondaryUrlIndex, secondaryUrl,
                gameIdIndex, gameId,
                tagKeyIndex, tagKey);

        String tagId = entity.getTagId();
        int tagIdIndex = tagId != null ? tagIdPropertyId : 0;
        String tagType = entity.getTagType();
        int tagTypeIndex = tagType != null ? tagTypePropertyId : 0;
        // Flag 2 completes the record, and an objBoxId of 0 makes the store assign a new id; the
        // used slots are two strings, then startDateTime, the channel id and order as longs, and
        // every other slot has id 0.
        long __assignedId = collect313311(cursor, entity.getObjBoxId(),
                2, tagIdIndex, tagId,
                tagTypeIndex, tagType,
                0, null,
                0, null,
                startDateTimePropertyId, entity.getStartDateTime(),
                parentChannelIdPropertyId, entity.channel().getTargetId(),
                orderPropertyId, entity.getOrder(),
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Keeping the assigned id on the entity lets a later put update this record rather than
        // insert another.
        entity.setObjBoxId(__assignedId);
        // The store reference lets channel() load its target from this entity after the put.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

    public PromoLinkItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PromoLinkItemEntityInfo.instance, boxStore);
    }

    static final class Factory implements CursorFactory<PromoLinkItem> {
        @Override
        public Cursor<PromoLinkItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PromoLinkItemCursor(tx, cursor, boxStore);
        }
    }
}
