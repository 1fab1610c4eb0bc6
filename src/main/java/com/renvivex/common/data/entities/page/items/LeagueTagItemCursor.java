/*
 * Persists LeagueTagItem entities through ObjectBox's native cursor. put first saves a Channel
 * target without an id, then writes the record in three collect calls: two batches of four
 * strings, the first opened with flag 1, and a last call that adds displayAbbreviation, the
 * channel id and order and completes the record under objBoxId with flag 2. The returned id and
 * the store are then set on the entity, and the nested Factory builds a cursor per transaction.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

public final class LeagueTagItemCursor extends Cursor<LeagueTagItem> {
    private static final LeagueTagItemInfo.LeagueTagItemIdGetter idGetter = LeagueTagItemInfo.ID_GETTER;
    private static final int idPropertyId = LeagueTagItemInfo.idProperty.id;
    private static final int namePropertyId = LeagueTagItemInfo.nameProperty.id;
    private static final int displayNamePropertyId = LeagueTagItemInfo.displayNameProperty.id;
    private static final int rolloverAnimationJsonUrlPropertyId = LeagueTagItemInfo.rolloverAnimationJsonUrlProperty.id;
    private static final int thumbnailUrlPropertyId = LeagueTagItemInfo.thumbnailUrlProperty.id;
    private static final int thumbnailActiveUrlPropertyId = LeagueTagItemInfo.thumbnailActiveUrlProperty.id;
    private static final int tagKeyPropertyId = LeagueTagItemInfo.tagKeyProperty.id;
    private static final int orderPropertyId = LeagueTagItemInfo.orderProperty.id;
    private static final int abbreviationPropertyId = LeagueTagItemInfo.abbreviationProperty.id;
    private static final int displayAbbreviationPropertyId = LeagueTagItemInfo.displayAbbreviationProperty.id;
    private static final int parentChannelIdPropertyId = LeagueTagItemInfo.parentChannelIdProperty.id;

    @Override
    protected long getId(LeagueTagItem entity) {
        // The record key is objBoxId, not the string id property.
        return entity.getObjBoxId();
    }

    @Override
    public long put(LeagueTagItem entity) {
        // Store the related channel first when it still needs to be put
        ToOne<Channel> channel = entity.channel();
        // Putting an id-less channel first gives getTargetId a real value when parentChannelId is
        // written in the last call.
        if (channel != null && channel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                channel.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor's handle is released even when its put
                // fails.
                targetCursor.close();
            }
        }

        String id = entity.getId();
        // Id 0 for a null value tells collect to skip that slot, so nulls are not stored.
        int idIndex = id != null ? idPropertyId : 0;
        String name = entity.getName();
        int nameIndex = name != null ? namePropertyId : 0;
        String displayName = entity.getDisplayName();
        int displayNameIndex = displayName != null ? displayNamePropertyId : 0;
        String rolloverAnimationJsonUrl = entity.getRolloverAnimationJsonUrl();
        int rolloverAnimationJsonUrlIndex = rolloverAnimationJsonUrl != null ? rolloverAnimationJsonUrlPropertyId : 0;
        // Flag 1 starts the record; key 0 because the key comes only with the completing call.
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
        String abbreviation = entity.getAbbreviation();
        int abbreviationIndex = abbreviation != null ? abbreviationPropertyId : 0;
        // Flag 0 continues the open record with four more strings.
        collect400000(cursor, 0, 0,
                thumbnailUrlIndex, thumbnailUrl,
                thumbnailActiveUrlIndex, thumbnailActiveUrl,
                tagKeyIndex, tagKey,
                abbreviationIndex, abbreviation);

        String displayAbbreviation = entity.getDisplayAbbreviation();
        int displayAbbreviationIndex = displayAbbreviation != null ? displayAbbreviationPropertyId : 0;
        // Flag 2 completes the record keyed by objBoxId, and an objBoxId of 0 makes the store
        // assign a fresh id; only the first string slot and the first two long slots are used, the
        // rest carry id 0.
        long __assignedId = collect313311(cursor, entity.getObjBoxId(),
                2, displayAbbreviationIndex, displayAbbreviation,
                0, null,
                0, null,
                0, null,
                parentChannelIdPropertyId, entity.channel().getTargetId(),
                orderPropertyId, entity.getOrder(),
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Keeping the assigned id on the entity makes a later put update this record instead of
        // adding another.
        entity.setObjBoxId(__assignedId);
        // The store reference lets channel() resolve its target after this put.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

    public LeagueTagItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LeagueTagItemInfo.INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<LeagueTagItem> {
        @Override
        public Cursor<LeagueTagItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LeagueTagItemCursor(tx, cursor, boxStore);
        }
    }
}
