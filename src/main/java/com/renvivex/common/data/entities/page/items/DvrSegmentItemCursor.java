/*
 * Persists DvrSegmentItem entities through ObjectBox's native cursor. put saves a Channel target
 * that still lacks an id, then feeds the item's values into one record in six collect calls: four
 * batches of four strings, one mixed call with durationLabel, publishedDate, the channel id, order
 * and the small int fields, and a last call of four longs that completes the record under
 * objBoxId. Only the first call passes flag 1 and only the last passes flag 2 and the key, so the
 * calls must stay in this order. The assigned id and the store are then set on the entity.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

import io.objectbox.internal.CursorFactory;

public final class DvrSegmentItemCursor extends Cursor<DvrSegmentItem> {
    private static final DvrSegmentItemInfo.DvrSegmentItemIdGetter idGetter = DvrSegmentItemInfo.ID_GETTER;
    private static final int idPropertyId = DvrSegmentItemInfo.idProperty.id;
    private static final int headlinePropertyId = DvrSegmentItemInfo.headlineProperty.id;
    private static final int shortHeadlinePropertyId = DvrSegmentItemInfo.shortHeadlineProperty.id;
    private static final int descriptionPropertyId = DvrSegmentItemInfo.descriptionProperty.id;
    private static final int urlPropertyId = DvrSegmentItemInfo.urlProperty.id;
    private static final int trackingIdPropertyId = DvrSegmentItemInfo.trackingIdProperty.id;
    private static final int viacomContentIdPropertyId = DvrSegmentItemInfo.viacomContentIdProperty.id;
    private static final int thumbnailPropertyId = DvrSegmentItemInfo.thumbnailProperty.id;
    private static final int publishedDatePropertyId = DvrSegmentItemInfo.publishedDateProperty.id;
    private static final int titlePropertyId = DvrSegmentItemInfo.titleProperty.id;
    private static final int requiresPrerollPropertyId = DvrSegmentItemInfo.requiresPrerollProperty.id;
    private static final int ppEssentialsPlaybackAllowedPropertyId = DvrSegmentItemInfo.ppEssentialsPlaybackAllowedProperty.id;
    private static final int ppPremiumPlaybackAllowedPropertyId = DvrSegmentItemInfo.ppPremiumPlaybackAllowedProperty.id;
    private static final int restrictedPropertyId = DvrSegmentItemInfo.restrictedProperty.id;
    private static final int orderPropertyId = DvrSegmentItemInfo.orderProperty.id;
    private static final int authenticationPropertyId = DvrSegmentItemInfo.authenticationProperty.id;
    private static final int networkPropertyId = DvrSegmentItemInfo.networkProperty.id;
    private static final int playbackTypePropertyId = DvrSegmentItemInfo.playbackTypeProperty.id;
    private static final int durationAsSecondsPropertyId = DvrSegmentItemInfo.durationAsSecondsProperty.id;
    private static final int dvrSlugPropertyId = DvrSegmentItemInfo.dvrSlugProperty.id;
    private static final int networkNamePropertyId = DvrSegmentItemInfo.networkNameProperty.id;
    private static final int networkLogoPropertyId = DvrSegmentItemInfo.networkLogoProperty.id;
    private static final int cellNetworkLogoPropertyId = DvrSegmentItemInfo.cellNetworkLogoProperty.id;
    private static final int durationLabelPropertyId = DvrSegmentItemInfo.durationLabelProperty.id;
    private static final int daiPropertyId = DvrSegmentItemInfo.daiProperty.id;
    private static final int parentChannelIdPropertyId = DvrSegmentItemInfo.parentChannelIdProperty.id;
    /**
     * One converter per cursor, reused on every put to turn the authentication list into a stored
     * value.
     */
    private final StringListConverter stringListConverter = new StringListConverter();

    @Override
    protected long getId(DvrSegmentItem entity) {
        // The key is objBoxId, separate from the string id property that is written as a value.
        return entity.getObjBoxId();
    }

    @Override
    public long put(DvrSegmentItem entity) {
        // Store the related channel first when it still needs to be put
        ToOne<Channel> channel = entity.channel();
        // The target must have an id before the mixed call reads channel().getTargetId() into
        // parentChannelId; putting it here gives it one.
        if (channel != null && channel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                channel.internalPutTarget(targetCursor);
            } finally {
                // The target cursor is closed even if the put throws, so its native handle is
                // released.
                targetCursor.close();
            }
        }

        String id = entity.getId();
        // Each nullable value gets id 0 when null, and a slot with id 0 is skipped, so a null
        // stays absent instead of being stored.
        int idIndex = id != null ? idPropertyId : 0;
        String headline = entity.getHeadline();
        int headlineIndex = headline != null ? headlinePropertyId : 0;
        String shortHeadline = entity.getShortHeadline();
        int shortHeadlineIndex = shortHeadline != null ? shortHeadlinePropertyId : 0;
        String description = entity.getDescription();
        int descriptionIndex = description != null ? descriptionPropertyId : 0;
        // Flag 1 opens the record; key 0 because the id is supplied only on the completing call.
        collect400000(cursor, 0, 1,
                idIndex, id,
                headlineIndex, headline,
                shortHeadlineIndex, shortHeadline,
                descriptionIndex, description);

        String url = entity.getUrl();
        int urlIndex = url != null ? urlPropertyId : 0;
        String trackingId = entity.getTrackingId();
        int trackingIdIndex = trackingId != null ? trackingIdPropertyId : 0;
        String viacomContentId = entity.getViacomContentId();
        int viacomContentIdIndex = viacomContentId != null ? viacomContentIdPropertyId : 0;
        String thumbnail = entity.getThumbnail();
        int thumbnailIndex = thumbnail != null ? thumbnailPropertyId : 0;
        // Flag 0 appends four more strings to the open record without completing it.
        collect400000(cursor, 0, 0,
                urlIndex, url,
                trackingIdIndex, trackingId,
                viacomContentIdIndex, viacomContentId,
                thumbnailIndex, thumbnail);

        String title = entity.getTitle();
        int titleIndex = title != null ? titlePropertyId : 0;
        List<String> authentication = entity.getAuthentication();
        int authenticationIndex = authentication != null ? authenticationPropertyId : 0;
        String network = entity.getNetwork();
        int networkIndex = network != null ? networkPropertyId : 0;
        String playbackType = entity.getPlaybackType();
        int playbackTypeIndex = playbackType != null ? playbackTypePropertyId : 0;
        // The list is converted only when present, so the converter never sees null, and its
        // result travels in a string slot.
        collect400000(cursor, 0, 0,
                titleIndex, title,
                authenticationIndex, authenticationIndex != 0 ? stringListConverter.convertToDatabaseValue(authentication) : null,
                networkIndex, network,
                playbackTypeIndex, playbackType);

        String dvrSlug = entity.getDvrSlug();
        int dvrSlugIndex = dvrSlug != null ? dvrSlugPropertyId : 0;
        String networkName = entity.getNetworkName();
        int networkNameIndex = networkName != null ? networkNamePropertyId : 0;
        String networkLogo = entity.getNetworkLogo();
        int networkLogoIndex = networkLogo != null ? networkLogoPropertyId : 0;
        String cellNetworkLogo = entity.getCellNetworkLogo();
        int cellNetworkLogoIndex = cellNetworkLogo != null ? cellNetworkLogoPropertyId : 0;
        collect400000(cursor, 0, 0,
                dvrSlugIndex, dvrSlug,
                networkNameIndex, networkName,
                networkLogoIndex, networkLogo,
                cellNetworkLogoIndex, cellNetworkLogo);

        String durationLabel = entity.getDurationLabel();
        int durationLabelIndex = durationLabel != null ? durationLabelPropertyId : 0;
        Boolean ppEssentialsPlaybackAllowed = entity.getPpEssentialsPlaybackAllowed();
        // The Boolean is nullable: null gives id 0, and the index check inside the value
        // expression also keeps a null from being unboxed; TRUE writes 1 and FALSE writes 0 under
        // the real id.
        int ppEssentialsPlaybackAllowedIndex = ppEssentialsPlaybackAllowed != null ? ppEssentialsPlaybackAllowedPropertyId : 0;
        // Key and flag 0 again; only durationLabel fills a string slot, the byte-array slot is
        // unused, the longs take publishedDate, the channel id and order, and the ints take
        // durationAsSeconds, requiresPreroll as 1 or 0, and the essentials flag.
        collect313311(cursor, 0, 0,
                durationLabelIndex, durationLabel, 0, null, 0, null,
                0, null,
                publishedDatePropertyId, entity.getPublishedDate(),
                parentChannelIdPropertyId, entity.channel().getTargetId(),
                orderPropertyId, entity.getOrder(),
                durationAsSecondsPropertyId, entity.getDurationAsSeconds(),
                requiresPrerollPropertyId, entity.isRequiresPreroll() ? 1 : 0,
                ppEssentialsPlaybackAllowedIndex, ppEssentialsPlaybackAllowedIndex != 0 && ppEssentialsPlaybackAllowed ? 1 : 0,
                0, 0.0F, 0, 0.0);

        Boolean ppPremiumPlaybackAllowed = entity.getPpPremiumPlaybackAllowed();
        // Premium playback follows the same rule: null leaves its slot out, TRUE stores 1L, FALSE
        // 0L.
        int ppPremiumPlaybackAllowedIndex = ppPremiumPlaybackAllowed != null ? ppPremiumPlaybackAllowedPropertyId : 0;
        // Flag 2 completes the record with objBoxId as key, 0 asking the store for a new id; the
        // three booleans go in long slots as 1L or 0L and the fourth slot is unused.
        long __assignedId = collect004000(cursor, entity.getObjBoxId(),
                2, ppPremiumPlaybackAllowedIndex, ppPremiumPlaybackAllowedIndex != 0 && ppPremiumPlaybackAllowed ? 1L : 0L,
                restrictedPropertyId, entity.isRestricted() ? 1L : 0L,
                daiPropertyId, entity.isDai() ? 1L : 0L,
                0, 0L);
        // Storing the returned id makes the next put of this object update its record; a new item
        // with objBoxId 0 that is given 12 passes key 12 next time.
        entity.setObjBoxId(__assignedId);
        // The store reference lets the channel relation load its target from this entity later.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

    public DvrSegmentItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DvrSegmentItemInfo.INSTANCE, boxStore);
    }

    /**
     * The store uses this factory to build a cursor for each transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<DvrSegmentItem> {
        @Override
        public Cursor<DvrSegmentItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DvrSegmentItemCursor(tx, cursor, boxStore);
        }
    }
}
