/*
 * Writes VodItem objects into the store. put first stores a pending parent Channel, then streams
 * the item's columns through six native collect calls, each with a fixed set of slots. Four calls
 * carry four strings each, one mixed call carries the last strings, the longs and some flags, and
 * a final call carries the remaining flags. The first call passes flag 1 and the middle ones 0.
 * The last passes 2 together with the item's key, and only that call returns the stored id. Two
 * converters turn the list and highlights fields into strings on the way.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class VodItemCursor extends Cursor<VodItem> {

    private static final VodItemInfo.VodItemIdGetter vodFactoryRef = VodItemInfo.idGetterInstance;
    /**
     * Each offset is a column's property id, read once from VodItemInfo; put sends it beside its
     * value, or sends 0 when the value is null so that the slot is skipped.
     */
    private static final int vodIdOffset = VodItemInfo.idProperty.id;
    private static final int vodNameOffset = VodItemInfo.headlineProperty.id;
    private static final int vodShortHeadlineOffset = VodItemInfo.shortHeadlineProperty.id;
    private static final int vodDescriptionOffset = VodItemInfo.descriptionProperty.id;
    private static final int vodUrlOffset = VodItemInfo.urlProperty.id;
    private static final int vodTrackingIdOffset = VodItemInfo.trackingIdProperty.id;
    private static final int vodViacomContentIdOffset = VodItemInfo.viacomContentIdProperty.id;
    private static final int vodThumbnailOffset = VodItemInfo.thumbnailProperty.id;
    private static final int vodPublishedDateOffset = VodItemInfo.publishedDateProperty.id;
    private static final int vodTitleOffset = VodItemInfo.titleProperty.id;
    private static final int vodRequiresPrerollOffset = VodItemInfo.requiresPrerollProperty.id;
    private static final int vodPpEssentialsOffset = VodItemInfo.ppEssentialsPlaybackAllowedProperty.id;
    private static final int vodPpPremiumOffset = VodItemInfo.ppPremiumPlaybackAllowedProperty.id;
    private static final int vodRestrictedOffset = VodItemInfo.restrictedProperty.id;
    private static final int vodOrderOffset = VodItemInfo.orderProperty.id;
    private static final int vodAuthenticationOffset = VodItemInfo.authenticationProperty.id;
    private static final int vodNetworkOffset = VodItemInfo.networkProperty.id;
    private static final int vodPlaybackTypeOffset = VodItemInfo.playbackTypeProperty.id;
    private static final int vodDurationAsSecondsOffset = VodItemInfo.durationAsSecondsProperty.id;
    private static final int vodDurationLabelOffset = VodItemInfo.durationLabelProperty.id;
    private static final int vodNetworkNameOffset = VodItemInfo.networkNameProperty.id;
    private static final int vodNetworkLogoOffset = VodItemInfo.networkLogoProperty.id;
    private static final int vodCellNetworkLogoOffset = VodItemInfo.cellNetworkLogoProperty.id;
    private static final int vodGameIdOffset = VodItemInfo.gameIdProperty.id;
    private static final int vodHighlightsOffset = VodItemInfo.highlightsProperty.id;
    private static final int vodRequiresDaiOffset = VodItemInfo.requiresDaiProperty.id;
    private static final int vodParentChannelIdOffset = VodItemInfo.parentChannelIdProperty.id;

    /**
     * One converter of each kind per cursor, reused across puts to turn the authentication list
     * and the highlights object into stored strings.
     */
    private final StringListConverter stringListConverter = new StringListConverter();
    private final HighlightsConverter highlightsConverter = new HighlightsConverter();

    @Override
    protected long getId(VodItem entity) {
        return entity.getObjBoxId();
    }

    @Override
    public long put(VodItem vodItem) {
        // The target is stored first when it is pending, so the target id written in the fifth
        // chunk points at a stored Channel.
        ToOne<Channel> toOneChannel = vodItem.getParentChannel();
        // A pending relation target is stored before the item itself.
        if (toOneChannel != null && toOneChannel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                toOneChannel.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // The properties are written in several chunks; only the last call completes the put and returns the id.
        String id = vodItem.getId();
        int idOffsetField = id != null ? vodIdOffset : 0;
        String headline = vodItem.getHeadline();
        int headlineOffset = headline != null ? vodNameOffset : 0;
        String shortHeadline = vodItem.getShortHeadline();
        int shortHeadlineOffset = shortHeadline != null ? vodShortHeadlineOffset : 0;
        String description = vodItem.getDescription();
        int descriptionOffset = description != null ? vodDescriptionOffset : 0;
        // Passes 0 as the key and flag 1: this call opens the put, and only the final call
        // supplies the key.
        Cursor.collect400000(this.cursor, 0, 1,
                idOffsetField, id, headlineOffset, headline, shortHeadlineOffset,
                shortHeadline, descriptionOffset, description);

        String url = vodItem.getUrl();
        int urlOffset = url != null ? vodUrlOffset : 0;
        String trackingId = vodItem.getTrackingId();
        int trackingIdOffset = trackingId != null ? vodTrackingIdOffset : 0;
        String viacomContentId = vodItem.getViacomContentId();
        int viacomContentIdOffset = viacomContentId != null ? vodViacomContentIdOffset : 0;
        String thumbnail = vodItem.getThumbnail();
        int thumbnailOffset = thumbnail != null ? vodThumbnailOffset : 0;
        // Middle chunks pass flag 0, which adds columns to the open put without finishing it.
        Cursor.collect400000(this.cursor, 0, 0,
                urlOffset, url, trackingIdOffset, trackingId, viacomContentIdOffset, viacomContentId,
                thumbnailOffset, thumbnail);

        String title = vodItem.getTitle();
        int titleOffset = title != null ? vodTitleOffset : 0;
        List<String> authentication = vodItem.getAuthentication();
        int authenticationOffset;
        String authenticationSerialized = null;
        // Only a non-null list is converted; a null list keeps offset 0, so the authentication
        // column is left unset.
        if (authentication != null) {
            authenticationSerialized = this.stringListConverter.convertToDatabaseValue(authentication);
            authenticationOffset = vodAuthenticationOffset;
        } else {
            authenticationOffset = 0;
        }
        String network = vodItem.getNetwork();
        int networkOffset = network != null ? vodNetworkOffset : 0;
        String playbackType = vodItem.getPlaybackType();
        int playbackTypeOffset = playbackType != null ? vodPlaybackTypeOffset : 0;
        Cursor.collect400000(this.cursor, 0, 0,
                titleOffset, title,
                authenticationOffset, authenticationSerialized, networkOffset, network,
                playbackTypeOffset, playbackType);

        String durationLabel = vodItem.getDurationLabel();
        int durationLabelOffset = durationLabel != null ? vodDurationLabelOffset : 0;
        String networkName = vodItem.getNetworkName();
        int networkNameOffset = networkName != null ? vodNetworkNameOffset : 0;
        String networkLogo = vodItem.getNetworkLogo();
        int networkLogoOffset = networkLogo != null ? vodNetworkLogoOffset : 0;
        String cellNetworkLogo = vodItem.getCellNetworkLogo();
        int cellNetworkLogoOffset = cellNetworkLogo != null ? vodCellNetworkLogoOffset : 0;
        Cursor.collect400000(this.cursor, 0, 0,
                durationLabelOffset, durationLabel, networkNameOffset, networkName,
                networkLogoOffset, networkLogo, cellNetworkLogoOffset, cellNetworkLogo);

        String gameId = vodItem.getGameId();
        int gameIdOffset = gameId != null ? vodGameIdOffset : 0;
        Highlights highlights = vodItem.getHighlights();
        int highlightsOffset;
        String highlightsSerialized = null;
        // Same rule as authentication: a null Highlights is not converted and its column is
        // skipped.
        if (highlights != null) {
            highlightsSerialized = this.highlightsConverter.convertToDatabaseValue(highlights);
            highlightsOffset = vodHighlightsOffset;
        } else {
            highlightsOffset = 0;
        }
        Boolean ppEssentialsPlaybackAllowed = vodItem.getPpEssentialsPlaybackAllowed();
        // When the Boolean is null, the offset is 0 and the && stops before unboxing it. So null
        // sends slot 0 with value 0, true sends the column id with 1, and false sends the column
        // id with 0.
        int ppEssentialsPlaybackAllowedOffset = ppEssentialsPlaybackAllowed != null ? vodPpEssentialsOffset : 0;
        // The slots are three strings (the third unused) and an unused byte-array slot. Then come
        // three longs for the published date, the parent target id and the order, three ints for
        // the duration and two flags, and unused float and double slots.
        Cursor.collect313311(this.cursor, 0, 0,
                gameIdOffset, gameId,
                highlightsOffset, highlightsSerialized,
                0, null,
                0, null,
                vodPublishedDateOffset, vodItem.getPublishedDate(),
                vodParentChannelIdOffset, vodItem.getParentChannel().getTargetId(),
                vodOrderOffset, vodItem.getOrder(),
                vodDurationAsSecondsOffset, vodItem.getDurationAsSeconds(),
                vodRequiresPrerollOffset, vodItem.getRequiresPreroll() ? 1 : 0,
                ppEssentialsPlaybackAllowedOffset,
                ppEssentialsPlaybackAllowedOffset != 0 && ppEssentialsPlaybackAllowed ? 1 : 0,
                0, 0.0F, 0, 0.0);

        Boolean ppPremiumPlaybackAllowed = vodItem.getPpPremiumPlaybackAllowed();
        // The premium flag follows the same null rule: null skips the column, otherwise true is
        // written as 1 and false as 0.
        int ppPremiumPlaybackAllowedOffset = ppPremiumPlaybackAllowed != null ? vodPpPremiumOffset : 0;
        // The last chunk passes the item's key with flag 2, which closes the put. Its four numeric
        // slots carry the premium, restricted and requiresDai flags, with the fourth unused. It
        // returns the key the store assigned or kept.
        long insertedId = Cursor.collect004000(this.cursor, vodItem.getObjBoxId(), 2,
                ppPremiumPlaybackAllowedOffset,
                ppPremiumPlaybackAllowedOffset != 0 && ppPremiumPlaybackAllowed ? 1 : 0,
                vodRestrictedOffset, vodItem.getRestricted() ? 1 : 0, vodRequiresDaiOffset,
                vodItem.getRequiresDai() ? 1 : 0, 0, 0);

        // Writing the key back means a later put of the same object targets its existing row;
        // __boxStore attaches the item to this store.
        vodItem.setObjBoxId(insertedId);
        vodItem.__boxStore = this.boxStoreForEntities;
        return insertedId;
    }

    public VodItemCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, VodItemInfo.instance, boxStore);
    }

    static final class VodItemCursorFactory implements io.objectbox.internal.CursorFactory<VodItem> {
        @Override
        public Cursor<VodItem> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new VodItemCursor(transaction, cursorHandle, boxStore);
        }
    }

}
