/*
 * Describes the VodItem entity to the ObjectBox store. It defines one Property per persisted
 * field, giving its ordinal, model id, Java type and name, along with the id getter, the cursor
 * factory and the to-one relation to the parent Channel. ObjectBox reads all of these through the
 * EntityInfo methods near the bottom when it opens cursors, builds queries and resolves the
 * relation. Every member is static and is built in declaration order during class initialization,
 * so a field may only refer to fields declared above it. Query code names fields through the
 * Property constants or through the short aliases at the end.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "VodItem".
 */
public final class VodItemInfo implements io.objectbox.EntityInfo<VodItem> {

    public final static Class<VodItem> itemClass = VodItem.class;
    /**
     * Creates the cursors that read and write VodItem rows; getCursorFactory hands back this same
     * instance on every call.
     */
    public static final io.objectbox.internal.CursorFactory<VodItem> cursorFactory = new VodItemCursor.VodItemCursorFactory();
    
    static final VodItemIdGetter idGetterInstance = new VodItemIdGetter();

    /**
     * Reads the primary key straight from the entity; ObjectBox treats an id of 0 as not yet
     * stored and assigns a new id on put.
     */
    static final class VodItemIdGetter implements io.objectbox.internal.IdGetter<VodItem> {
        @Override
        public long getId(VodItem entity) {
            return entity.getObjBoxId();
        }
    }
    
    /**
     * Must stay above every Property below, because each Property constructor receives it and
     * static fields initialize in textual order; declared lower, those constructors would get
     * null.
     */
    public final static VodItemInfo instance = new VodItemInfo();

    /**
     * Primary key with ordinal 0 and model id 1; the true flag marks it as the id property, and
     * both getIdProperty and primaryProperty return it.
     */
    public final static io.objectbox.Property<VodItem> objBoxIdProperty = new io.objectbox.Property<>(
            instance, 0, 1, long.class, "_objBoxId",true,"_objBoxId");

    public final static io.objectbox.Property<VodItem> idProperty = new io.objectbox.Property<>(
            instance, 1, 2, String.class, "id");

    public final static io.objectbox.Property<VodItem> headlineProperty = new io.objectbox.Property<>(
            instance, 2, 3, String.class, "headline");

    /**
     * The first int is the ordinal, the position in allProperties; the second is the model id,
     * which need not follow the ordinals: shortHeadline sits at ordinal 3 but has id 27.
     */
    public final static io.objectbox.Property<VodItem> shortHeadlineProperty = new io.objectbox.Property<>(
            instance, 3, 27, String.class, "shortHeadline");

    public final static io.objectbox.Property<VodItem> descriptionProperty = new io.objectbox.Property<>(
            instance, 4, 4, String.class, "description");

    public final static io.objectbox.Property<VodItem> urlProperty = new io.objectbox.Property<>(
            instance, 5, 5, String.class, "url");

    public final static io.objectbox.Property<VodItem> trackingIdProperty = new io.objectbox.Property<>(
            instance, 6, 6, String.class, "trackingId");

    public final static io.objectbox.Property<VodItem> viacomContentIdProperty = new io.objectbox.Property<>(
            instance, 7, 28, String.class, "viacomContentId");

    public final static io.objectbox.Property<VodItem> thumbnailProperty = new io.objectbox.Property<>(
            instance, 8, 7, String.class, "thumbnail");

    public final static io.objectbox.Property<VodItem> publishedDateProperty = new io.objectbox.Property<>(
            instance, 9, 32, long.class, "publishedDate");

    public final static io.objectbox.Property<VodItem> titleProperty = new io.objectbox.Property<>(
            instance, 10, 37, String.class, "title");

    public final static io.objectbox.Property<VodItem> requiresPrerollProperty = new io.objectbox.Property<>(
            instance, 11, 8, boolean.class, "requiresPreroll");

    /**
     * Boxed Boolean rather than a primitive like requiresPreroll, so this property and the next
     * can also hold null.
     */
    public final static io.objectbox.Property<VodItem> ppEssentialsPlaybackAllowedProperty = new io.objectbox.Property<>(
            instance, 12, 41, Boolean.class, "ppEssentialsPlaybackAllowed");

    public final static io.objectbox.Property<VodItem> ppPremiumPlaybackAllowedProperty = new io.objectbox.Property<>(
            instance, 13, 42, Boolean.class, "ppPremiumPlaybackAllowed");

    public final static io.objectbox.Property<VodItem> restrictedProperty = new io.objectbox.Property<>(
            instance, 14, 15, boolean.class, "restricted");

    public final static io.objectbox.Property<VodItem> orderProperty = new io.objectbox.Property<>(
            instance, 15, 10, int.class, "order");

    /**
     * Kept as a String in the database; StringListConverter turns it into a List when read and
     * back into a String when written.
     */
    public final static io.objectbox.Property<VodItem> authenticationProperty = new io.objectbox.Property<>(
            instance, 16, 26, String.class, "authentication", false, "authentication",
            StringListConverter.class, List.class);

    public final static io.objectbox.Property<VodItem> networkProperty = new io.objectbox.Property<>(
            instance, 17, 17, String.class, "network");

    public final static io.objectbox.Property<VodItem> playbackTypeProperty = new io.objectbox.Property<>(
            instance, 18, 21, String.class, "playbackType");

    public final static io.objectbox.Property<VodItem> durationAsSecondsProperty = new io.objectbox.Property<>(
            instance, 19, 11, int.class, "durationAsSeconds");

    public final static io.objectbox.Property<VodItem> durationLabelProperty = new io.objectbox.Property<>(
            instance, 20, 12, String.class, "durationLabel");

    public final static io.objectbox.Property<VodItem> networkNameProperty = new io.objectbox.Property<>(
            instance, 21, 29, String.class, "networkName");

    public final static io.objectbox.Property<VodItem> networkLogoProperty = new io.objectbox.Property<>(
            instance, 22, 30, String.class, "networkLogo");

    public final static io.objectbox.Property<VodItem> cellNetworkLogoProperty = new io.objectbox.Property<>(
            instance, 23, 31, String.class, "cellNetworkLogo");

    public final static io.objectbox.Property<VodItem> gameIdProperty = new io.objectbox.Property<>(
            instance, 24, 33, String.class, "gameId");

    /**
     * Kept as a String and converted to and from a Highlights object by HighlightsConverter.
     */
    public final static io.objectbox.Property<VodItem> highlightsProperty = new io.objectbox.Property<>(
            instance, 25, 34, String.class, "highlights", false, "highlights",
            HighlightsConverter.class, Highlights.class);

    public final static io.objectbox.Property<VodItem> requiresDaiProperty = new io.objectbox.Property<>(
            instance, 26, 36, boolean.class, "requiresDai");

    /**
     * Holds the id of the target Channel for channelRelation; it is declared before that relation
     * so it is already built when the relation takes it.
     */
    public final static io.objectbox.Property<VodItem> parentChannelIdProperty = new io.objectbox.Property<>(
            instance, 27, 35, long.class, "parentChannelId", true);

    /**
     * Each property's index here must equal its ordinal, 0 through 27; a new property takes the
     * next ordinal and goes at the end.
     */
    public final static io.objectbox.Property<VodItem>[] allProperties = new io.objectbox.Property[]{
            objBoxIdProperty,
            idProperty,
            headlineProperty,
            shortHeadlineProperty,
            descriptionProperty,
            urlProperty,
            trackingIdProperty,
            viacomContentIdProperty,
            thumbnailProperty,
            publishedDateProperty,
            titleProperty,
            requiresPrerollProperty,
            ppEssentialsPlaybackAllowedProperty,
            ppPremiumPlaybackAllowedProperty,
            restrictedProperty,
            orderProperty,
            authenticationProperty,
            networkProperty,
            playbackTypeProperty,
            durationAsSecondsProperty,
            durationLabelProperty,
            networkNameProperty,
            networkLogoProperty,
            cellNetworkLogoProperty,
            gameIdProperty,
            highlightsProperty,
            requiresDaiProperty,
            parentChannelIdProperty
    };

    /**
     * Same object as objBoxIdProperty, not a copy.
     */
    public final static io.objectbox.Property<VodItem> primaryProperty = objBoxIdProperty;

    /** To-one relation to the parent {@link Channel}, keyed by "parentChannelId". */
    public final static io.objectbox.relation.RelationInfo<VodItem, Channel> channelRelation =
            new io.objectbox.relation.RelationInfo<>(instance, com.renvivex.common.data.entities.page.ChannelInfo.INSTANCE,
                    parentChannelIdProperty, new io.objectbox.internal.ToOneGetter<VodItem, Channel>() {
                @Override
                public ToOne<Channel> getToOne(VodItem entity) {
                    // Hands back the entity's own ToOne, through which the parent Channel is read
                    // and set; the target's id is stored in parentChannelIdProperty.
                    return entity.getChannel();
                }
            });

    @Override
    public io.objectbox.Property<VodItem> getIdProperty() {
        return objBoxIdProperty;
    }

    @Override
    public io.objectbox.Property<VodItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Class<VodItem> getEntityClass() {
        return itemClass;
    }

    @Override
    public String getDbName() {
        // getEntityName returns the same string, so the stored name and the entity name agree.
        return "VodItem";
    }

    @Override
    public int getEntityId() {
        // The entity's id in the store model; like the property model ids above, it is a fixed
        // identifier, not a position or a count.
        return 7;
    }

    @Override
    public io.objectbox.internal.CursorFactory<VodItem> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public io.objectbox.internal.IdGetter<VodItem> getIdGetter() {
        return idGetterInstance;
    }
    @Override
    public String getEntityName() {
        return "VodItem";
    }

    /** The names the DAO queries use for the id, relation and order fields above. */
    public static final io.objectbox.Property<VodItem> _objBoxId = objBoxIdProperty;
    /**
     * The aliases point at the same Property objects, so a query built with id or with idProperty
     * behaves identically.
     */
    public static final io.objectbox.Property<VodItem> id = idProperty;
    /**
     * position is the int order column under another name, not a separate field.
     */
    public static final io.objectbox.Property<VodItem> position = orderProperty;
    /**
     * Same RelationInfo as channelRelation, for queries that link to the parent Channel.
     */
    public static final io.objectbox.relation.RelationInfo<VodItem, Channel> parentChannel = channelRelation;
    /**
     * Alias of trackingIdProperty, the String trackingId column.
     */
    public static final io.objectbox.Property<VodItem> trackingId = trackingIdProperty;
}
