package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import database.CursorFactory;

/**
 * Cursor for LeagueTagItem. Its put writes the channel, then eleven properties over three chained
 * collect calls.
 */
public final class LeagueTagItemCursor extends Cursor<LeagueTagItem> {
    private static final LeagueTagItemInfo.LeagueTagItemIdGetter idGetter = LeagueTagItemInfo.ID_GETTER;
    private static final int idPropertyId = LeagueTagItemInfo.idProperty.c;
    private static final int namePropertyId = LeagueTagItemInfo.nameProperty.c;
    private static final int displayNamePropertyId = LeagueTagItemInfo.displayNameProperty.c;
    private static final int rolloverAnimationJsonUrlPropertyId = LeagueTagItemInfo.rolloverAnimationJsonUrlProperty.c;
    private static final int thumbnailUrlPropertyId = LeagueTagItemInfo.thumbnailUrlProperty.c;
    private static final int thumbnailActiveUrlPropertyId = LeagueTagItemInfo.thumbnailActiveUrlProperty.c;
    private static final int tagKeyPropertyId = LeagueTagItemInfo.tagKeyProperty.c;
    private static final int orderPropertyId = LeagueTagItemInfo.orderProperty.c;
    private static final int abbreviationPropertyId = LeagueTagItemInfo.abbreviationProperty.c;
    private static final int displayAbbreviationPropertyId = LeagueTagItemInfo.displayAbbreviationProperty.c;
    private static final int parentChannelIdPropertyId = LeagueTagItemInfo.parentChannelIdProperty.c;

    @Override
    public long S(LeagueTagItem entity) {
        // Store the related channel first when it still needs to be put
        ToOne<Channel> channel = entity.channel();
        // Pending channel changes are saved before this item so the parent channel id written
        // below points at a stored channel.
        if (channel != null && channel.h()) {
            Cursor<Channel> targetCursor = z(Channel.class);
            try {
                channel.g(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.getId();
        int idIndex = id != null ? idPropertyId : 0;
        String name = entity.getName();
        int nameIndex = name != null ? namePropertyId : 0;
        String displayName = entity.getDisplayName();
        int displayNameIndex = displayName != null ? displayNamePropertyId : 0;
        String rolloverAnimationJsonUrl = entity.getRolloverAnimationJsonUrl();
        int rolloverAnimationJsonUrlIndex = rolloverAnimationJsonUrl != null ? rolloverAnimationJsonUrlPropertyId : 0;
        // Flag 1 starts a fresh buffer. Calling with 0 before this would append to stale data.
        collect400000(b, 0, 1,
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
        // This appends four more strings to the same buffer. A property id of 0 omits a null
        // value.
        collect400000(b, 0, 0,
                thumbnailUrlIndex, thumbnailUrl,
                thumbnailActiveUrlIndex, thumbnailActiveUrl,
                tagKeyIndex, tagKey,
                abbreviationIndex, abbreviation);

        String displayAbbreviation = entity.getDisplayAbbreviation();
        int displayAbbreviationIndex = displayAbbreviation != null ? displayAbbreviationPropertyId : 0;
        // Flag 2 ends the chain and stores the record. A record id of 0 is taken as new, and the
        // assigned id is returned.
        long __assignedId = collect313311(b, entity.getObjBoxId(),
                2, displayAbbreviationIndex, displayAbbreviation,
                0, null,
                0, null,
                0, null,
                parentChannelIdPropertyId, entity.channel().e(),
                orderPropertyId, entity.getOrder(),
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Writes back the stored id so the next put of this object updates its record and does not
        // insert a new one.
        entity.setObjBoxId(__assignedId);
        entity.__boxStore = d;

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
