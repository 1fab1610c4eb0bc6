/*
 * Persists LiveItem entities through ObjectBox's native cursor. put saves a Channel target that
 * has no id yet, then writes the item into one record across nine collect calls: seven batches of
 * four strings, a mixed call with the converted highlights, eventStatus, publishedDate,
 * eventStart, the channel id, order and small ints, and a final call carrying the boolean flags
 * that completes the record under objBoxId. Three converters turn the authentication list, the
 * pre-event LiveItem and the highlights into string values. The assigned id and the store are
 * written back onto the entity afterwards, and the nested Factory creates one cursor per
 * transaction.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

import io.objectbox.internal.CursorFactory;

public final class LiveItemCursor extends Cursor<LiveItem> {
    private static final LiveItemEntityInfo.IdGetter idGetter = LiveItemEntityInfo.idGetter;
    /**
     * Property ids from LiveItemEntityInfo name the slot each value fills; every collect call
     * pairs such an id with the value that follows it.
     */
    private static final int idPropertyId = LiveItemEntityInfo.idProperty.id;
    private static final int headlinePropertyId = LiveItemEntityInfo.headlineProperty.id;
    private static final int shortHeadlinePropertyId = LiveItemEntityInfo.shortHeadlineProperty.id;
    private static final int descriptionPropertyId = LiveItemEntityInfo.descriptionProperty.id;
    private static final int urlPropertyId = LiveItemEntityInfo.urlProperty.id;
    private static final int trackingIdPropertyId = LiveItemEntityInfo.trackingIdProperty.id;
    private static final int viacomContentIdPropertyId = LiveItemEntityInfo.viacomContentIdProperty.id;
    private static final int thumbnailPropertyId = LiveItemEntityInfo.thumbnailProperty.id;
    private static final int publishedDatePropertyId = LiveItemEntityInfo.publishedDateProperty.id;
    private static final int titlePropertyId = LiveItemEntityInfo.titleProperty.id;
    private static final int requiresPrerollPropertyId = LiveItemEntityInfo.requiresPrerollProperty.id;
    private static final int ppEssentialsPlaybackAllowedPropertyId = LiveItemEntityInfo.ppEssentialsPlaybackAllowedProperty.id;
    private static final int ppPremiumPlaybackAllowedPropertyId = LiveItemEntityInfo.ppPremiumPlaybackAllowedProperty.id;
    private static final int restrictedPropertyId = LiveItemEntityInfo.restrictedProperty.id;
    private static final int orderPropertyId = LiveItemEntityInfo.orderProperty.id;
    private static final int authenticationPropertyId = LiveItemEntityInfo.authenticationProperty.id;
    private static final int networkPropertyId = LiveItemEntityInfo.networkProperty.id;
    private static final int playbackTypePropertyId = LiveItemEntityInfo.playbackTypeProperty.id;
    private static final int daiApiKeyPropertyId = LiveItemEntityInfo.daiApiKeyProperty.id;
    private static final int daiIdPropertyId = LiveItemEntityInfo.daiIdProperty.id;
    private static final int daiOvPropertyId = LiveItemEntityInfo.daiOvProperty.id;
    private static final int daiOtPropertyId = LiveItemEntityInfo.daiOtProperty.id;
    private static final int eventStatusPropertyId = LiveItemEntityInfo.eventStatusProperty.id;
    private static final int eventStartPropertyId = LiveItemEntityInfo.eventStartProperty.id;
    private static final int daiCsidPropertyId = LiveItemEntityInfo.daiCsidProperty.id;
    private static final int daiPropertyId = LiveItemEntityInfo.daiProperty.id;
    private static final int autoplayPropertyId = LiveItemEntityInfo.autoplayProperty.id;
    private static final int liveIdPropertyId = LiveItemEntityInfo.liveIdProperty.id;
    private static final int daiAptoPropertyId = LiveItemEntityInfo.daiAptoProperty.id;
    private static final int postEventVideoIdPropertyId = LiveItemEntityInfo.postEventVideoIdProperty.id;
    private static final int preEventVideoPropertyId = LiveItemEntityInfo.preEventVideoProperty.id;
    private static final int prefixPropertyId = LiveItemEntityInfo.prefixProperty.id;
    private static final int upcomingEventImagePropertyId = LiveItemEntityInfo.upcomingEventImageProperty.id;
    private static final int liveTitlePropertyId = LiveItemEntityInfo.liveTitleProperty.id;
    private static final int videoUrlPropertyId = LiveItemEntityInfo.videoUrlProperty.id;
    private static final int cellNetworkLogoPropertyId = LiveItemEntityInfo.cellNetworkLogoProperty.id;
    private static final int segmentTitlePropertyId = LiveItemEntityInfo.segmentTitleProperty.id;
    private static final int classificationPropertyId = LiveItemEntityInfo.classificationProperty.id;
    private static final int isDvrPropertyId = LiveItemEntityInfo.isDvrProperty.id;
    private static final int gameIdPropertyId = LiveItemEntityInfo.gameIdProperty.id;
    private static final int highlightsPropertyId = LiveItemEntityInfo.highlightsProperty.id;
    private static final int parentChannelIdPropertyId = LiveItemEntityInfo.parentChannelIdProperty.id;
    /**
     * These converter instances belong to this cursor and are reused on every put; put calls each
     * one only for a non-null value.
     */
    private final StringListConverter stringListConverter = new StringListConverter();
    private final VideoStageConverter videoStageConverter = new VideoStageConverter();
    private final HighlightsConverter highlightsConverter = new HighlightsConverter();

    @Override
    protected long getId(LiveItem entity) {
        // The key is objBoxId; the string id property is filled from getContentId, not from this.
        return entity.getObjBoxId();
    }

    @Override
    public long put(LiveItem entity) {
        // Store the related channel first when it still needs to be put
        ToOne<Channel> channel = entity.channel();
        // Putting an unsaved channel first gives it the id that getTargetId later stores in
        // parentChannelId.
        if (channel != null && channel.internalRequiresPutTarget()) {
            Cursor<Channel> targetCursor = getRelationTargetCursor(Channel.class);
            try {
                channel.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor's native handle is released even if that
                // put throws.
                targetCursor.close();
            }
        }

        // The id property is filled from getContentId; a null gives id 0 and the slot is skipped,
        // as with every nullable field below.
        String id = entity.getContentId();
        int idIndex = id != null ? idPropertyId : 0;
        String headline = entity.getHeadline();
        int headlineIndex = headline != null ? headlinePropertyId : 0;
        String shortHeadline = entity.getShortHeadline();
        int shortHeadlineIndex = shortHeadline != null ? shortHeadlinePropertyId : 0;
        String description = entity.getDescription();
        int descriptionIndex = description != null ? descriptionPropertyId : 0;
        // Flag 1 opens the record with key 0; the key is supplied only by the completing call at
        // the end.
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
        // Flag 0: each middle call adds four more strings to the open record without completing
        // it.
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
        // The authentication list is converted only when present and passed in a string slot.
        collect400000(cursor, 0, 0,
                titleIndex, title,
                authenticationIndex, authenticationIndex != 0 ? stringListConverter.convertToDatabaseValue(authentication) : null,
                networkIndex, network,
                playbackTypeIndex, playbackType);

        String daiApiKey = entity.getDaiAPIKey();
        int daiApiKeyIndex = daiApiKey != null ? daiApiKeyPropertyId : 0;
        String daiId = entity.getDaiId();
        int daiIdIndex = daiId != null ? daiIdPropertyId : 0;
        String daiOv = entity.getDaiOv();
        int daiOvIndex = daiOv != null ? daiOvPropertyId : 0;
        String daiOt = entity.getDaiOt();
        int daiOtIndex = daiOt != null ? daiOtPropertyId : 0;
        // The four DAI strings share one batch; a null in any of them empties only its own slot.
        collect400000(cursor, 0, 0,
                daiApiKeyIndex, daiApiKey,
                daiIdIndex, daiId,
                daiOvIndex, daiOv,
                daiOtIndex, daiOt);

        String daiCsid = entity.getDaiCsid();
        int daiCsidIndex = daiCsid != null ? daiCsidPropertyId : 0;
        String postEventVideoId = entity.getPostEventVideoId();
        int postEventVideoIdIndex = postEventVideoId != null ? postEventVideoIdPropertyId : 0;
        LiveItem preEventVideo = entity.getPreEventVideo();
        // The pre-event video is itself a LiveItem; it is converted into a single string value
        // within this record.
        int preEventVideoIndex = preEventVideo != null ? preEventVideoPropertyId : 0;
        // The second slot is passed with id 0 and null, so only three of the four strings in this
        // call can be stored.
        collect400000(cursor, 0, 0,
                daiCsidIndex, daiCsid,
                0, null,
                postEventVideoIdIndex, postEventVideoId,
                preEventVideoIndex, preEventVideoIndex != 0 ? videoStageConverter.convertToDatabaseValue(preEventVideo) : null);

        String prefix = entity.getPrefix();
        int prefixIndex = prefix != null ? prefixPropertyId : 0;
        String upcomingEventImage = entity.getUpcomingEventImage();
        int upcomingEventImageIndex = upcomingEventImage != null ? upcomingEventImagePropertyId : 0;
        String liveTitle = entity.getLiveTitle();
        int liveTitleIndex = liveTitle != null ? liveTitlePropertyId : 0;
        String videoUrl = entity.getVideoUrl();
        int videoUrlIndex = videoUrl != null ? videoUrlPropertyId : 0;
        collect400000(cursor, 0, 0,
                prefixIndex, prefix,
                upcomingEventImageIndex, upcomingEventImage,
                liveTitleIndex, liveTitle,
                videoUrlIndex, videoUrl);

        String cellNetworkLogo = entity.getCellNetworkLogo();
        int cellNetworkLogoIndex = cellNetworkLogo != null ? cellNetworkLogoPropertyId : 0;
        String segmentTitle = entity.getSegmentTitle();
        int segmentTitleIndex = segmentTitle != null ? segmentTitlePropertyId : 0;
        String classification = entity.getClassification();
        int classificationIndex = classification != null ? classificationPropertyId : 0;
        String gameId = entity.getGameId();
        int gameIdIndex = gameId != null ? gameIdPropertyId : 0;
        collect400000(cursor, 0, 0,
                cellNetworkLogoIndex, cellNetworkLogo,
                segmentTitleIndex, segmentTitle,
                classificationIndex, classification,
                gameIdIndex, gameId);

        Highlights highlights = entity.getHighlights();
        int highlightsIndex = highlights != null ? highlightsPropertyId : 0;
        // Slots here: highlights (converted) and eventStatus as strings, the third string and the
        // byte array unused, publishedDate, eventStart and the channel id as longs, and order,
        // daiApto and requiresPreroll as 1 or 0 in the int slots.
        collect313311(cursor, 0, 0,
                highlightsIndex, highlightsIndex != 0 ? highlightsConverter.convertToDatabaseValue(highlights) : null,
                eventStatusPropertyId, entity.getEventStatus(),
                0, null,
                0, null,
                publishedDatePropertyId, entity.getPublishedDate(),
                eventStartPropertyId, entity.getEventStart(),
                parentChannelIdPropertyId, entity.channel().getTargetId(),
                orderPropertyId, entity.getOrder(),
                daiAptoPropertyId, entity.getDaiApto(),
                requiresPrerollPropertyId, entity.isRequiresPreroll() ? 1 : 0,
                0, 0.0F,
                0, 0.0);

        Boolean ppEssentialsPlaybackAllowed = entity.getPpEssentialsPlaybackAllowed();
        // A null Boolean gives id 0, and the index check inside the value also keeps a null from
        // being unboxed; TRUE stores 1L, FALSE 0L.
        int ppEssentialsPlaybackAllowedIndex = ppEssentialsPlaybackAllowed != null ? ppEssentialsPlaybackAllowedPropertyId : 0;
        Boolean ppPremiumPlaybackAllowed = entity.getPpPremiumPlaybackAllowed();
        int ppPremiumPlaybackAllowedIndex = ppPremiumPlaybackAllowed != null ? ppPremiumPlaybackAllowedPropertyId : 0;
        // Flag 2 with objBoxId as key completes the record, and a key of 0 makes the store assign
        // a new id; every string and byte slot is unused here, the three long slots take the
        // essentials, premium and restricted flags, and the three int slots take dai, autoplay and
        // isDvr, each as 1 or 0.
        long __assignedId = collect313311(cursor, entity.getObjBoxId(),
                2, 0, null, 0, null, 0, null,
                0, null,
                ppEssentialsPlaybackAllowedIndex, ppEssentialsPlaybackAllowedIndex != 0 && ppEssentialsPlaybackAllowed ? 1L : 0L,
                ppPremiumPlaybackAllowedIndex, ppPremiumPlaybackAllowedIndex != 0 && ppPremiumPlaybackAllowed ? 1L : 0L,
                restrictedPropertyId, entity.isRestricted() ? 1L : 0L,
                daiPropertyId, entity.isDai() ? 1 : 0,
                autoplayPropertyId, entity.isAutoplay() ? 1 : 0,
                isDvrPropertyId, entity.isDvr() ? 1 : 0,
                0, 0.0F,
                0, 0.0);
        // Writing the assigned id back makes a repeated put update the same record; a new item put
        // with objBoxId 0 that is given 40 is keyed 40 on its next put.
        entity.setObjBoxId(__assignedId);
        // The store reference is what the entity's channel relation uses to load its target after
        // the put.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

    public LiveItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // LiveItemEntityInfo.instance supplies the entity's metadata to the base cursor.
        super(tx, cursor, LiveItemEntityInfo.instance, boxStore);
    }

    /**
     * The store uses this factory to make a cursor for each transaction and native handle.
     */
    static final class Factory implements CursorFactory<LiveItem> {
        @Override
        public Cursor<LiveItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LiveItemCursor(tx, cursor, boxStore);
        }
    }
}
