/*
 * Describes the ObjectBox mapping for DvrSegmentItem: a singleton INSTANCE, twenty-seven Property
 * descriptors, the objBoxId primary key, and a to-one relation to Channel via parentChannelId. The
 * descriptors cover text, date, flag and count columns. The store calls the EntityInfo methods to
 * get these shared static objects, the cursor factory that builds DvrSegmentItemCursor instances,
 * and the id getter that reads each item's key. Static initialisation runs top to bottom, so
 * INSTANCE comes before the properties, the array after them, and the aliases last. The
 * authentication column is held as a List in the entity and stored as a String through
 * StringListConverter.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.relation.ToOne;

import java.util.List;

public final class DvrSegmentItemInfo implements io.objectbox.EntityInfo<DvrSegmentItem> {

    public static final Class<DvrSegmentItem> DvrSegmentItemClass = DvrSegmentItem.class;
    public static final io.objectbox.internal.CursorFactory<DvrSegmentItem> CURSOR_FACTORY = new DvrSegmentItemCursor.Factory();
    static final DvrSegmentItemIdGetter ID_GETTER = new DvrSegmentItemIdGetter();
    /**
     * Must be initialised before the properties, each of which passes it to its constructor;
     * declared lower, they would point at null.
     */
    public static final DvrSegmentItemInfo INSTANCE = new DvrSegmentItemInfo();
    /**
     * Arguments are the owning info, the index in allProperties, the property id, the Java type
     * and the name; this key column also carries a boolean and a database name, and
     * primaryKeyProperty and getIdProperty both return it.
     */
    public static final io.objectbox.Property<DvrSegmentItem> objBoxIdProperty = new io.objectbox.Property<>(
            INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final io.objectbox.Property<DvrSegmentItem> idProperty = new io.objectbox.Property<>(
            INSTANCE, 1, 2, String.class, "id");
    public static final io.objectbox.Property<DvrSegmentItem> headlineProperty = new io.objectbox.Property<>(
            INSTANCE, 2, 3, String.class, "headline");
    /**
     * Property ids here do not follow the ordinals: shortHeadline is ordinal 3 but id 30, so code
     * that needs a column id must read the Property's id field rather than assume its position.
     */
    public static final io.objectbox.Property<DvrSegmentItem> shortHeadlineProperty = new io.objectbox.Property<>(
            INSTANCE, 3, 30, String.class, "shortHeadline");
    public static final io.objectbox.Property<DvrSegmentItem> descriptionProperty = new io.objectbox.Property<>(
            INSTANCE, 4, 4, String.class, "description");
    public static final io.objectbox.Property<DvrSegmentItem> urlProperty = new io.objectbox.Property<>(
            INSTANCE, 5, 5, String.class, "url");
    public static final io.objectbox.Property<DvrSegmentItem> trackingIdProperty = new io.objectbox.Property<>(
            INSTANCE, 6, 6, String.class, "trackingId");
    public static final io.objectbox.Property<DvrSegmentItem> viacomContentIdProperty = new io.objectbox.Property<>(
            INSTANCE, 7, 31, String.class, "viacomContentId");
    public static final io.objectbox.Property<DvrSegmentItem> thumbnailProperty = new io.objectbox.Property<>(
            INSTANCE, 8, 7, String.class, "thumbnail");
    /**
     * Declared as a primitive long, so the entity field always holds a number.
     */
    public static final io.objectbox.Property<DvrSegmentItem> publishedDateProperty = new io.objectbox.Property<>(
            INSTANCE, 9, 35, Long.TYPE, "publishedDate");
    public static final io.objectbox.Property<DvrSegmentItem> titleProperty = new io.objectbox.Property<>(
            INSTANCE, 10, 38, String.class, "title");
    public static final io.objectbox.Property<DvrSegmentItem> requiresPrerollProperty = new io.objectbox.Property<>(
            INSTANCE, 11, 8, Boolean.TYPE, "requiresPreroll");
    /**
     * Declared with Boolean.class rather than Boolean.TYPE, so the entity field may be null,
     * unlike requiresPreroll and restricted.
     */
    public static final io.objectbox.Property<DvrSegmentItem> ppEssentialsPlaybackAllowedProperty = new io.objectbox.Property<>(
            INSTANCE, 12, 42, Boolean.class, "ppEssentialsPlaybackAllowed");
    public static final io.objectbox.Property<DvrSegmentItem> ppPremiumPlaybackAllowedProperty = new io.objectbox.Property<>(
            INSTANCE, 13, 43, Boolean.class, "ppPremiumPlaybackAllowed");
    public static final io.objectbox.Property<DvrSegmentItem> restrictedProperty = new io.objectbox.Property<>(
            INSTANCE, 14, 18, Boolean.TYPE, "restricted");
    public static final io.objectbox.Property<DvrSegmentItem> orderProperty = new io.objectbox.Property<>(
            INSTANCE, 15, 10, Integer.TYPE, "order");
    /**
     * The entity holds a List but the column is a String; StringListConverter translates between
     * the two on each read and write, and the extra name argument repeats the column name.
     */
    public static final io.objectbox.Property<DvrSegmentItem> authenticationProperty = new io.objectbox.Property<>(
            INSTANCE, 16, 29, String.class, "authentication",
            false, "authentication", StringListConverter.class, List.class);
    public static final io.objectbox.Property<DvrSegmentItem> networkProperty = new io.objectbox.Property<>(
            INSTANCE, 17, 20, String.class, "network");
    public static final io.objectbox.Property<DvrSegmentItem> playbackTypeProperty = new io.objectbox.Property<>(
            INSTANCE, 18, 24, String.class, "playbackType");
    public static final io.objectbox.Property<DvrSegmentItem> durationAsSecondsProperty = new io.objectbox.Property<>(
            INSTANCE, 19, 16, Integer.TYPE, "durationAsSeconds");
    public static final io.objectbox.Property<DvrSegmentItem> durationLabelProperty = new io.objectbox.Property<>(
            INSTANCE, 20, 13, String.class, "durationLabel");
    public static final io.objectbox.Property<DvrSegmentItem> dvrSlugProperty = new io.objectbox.Property<>(
            INSTANCE, 21, 17, String.class, "dvrSlug");
    public static final io.objectbox.Property<DvrSegmentItem> networkNameProperty = new io.objectbox.Property<>(
            INSTANCE, 22, 32, String.class, "networkName");
    public static final io.objectbox.Property<DvrSegmentItem> networkLogoProperty = new io.objectbox.Property<>(
            INSTANCE, 23, 33, String.class, "networkLogo");
    public static final io.objectbox.Property<DvrSegmentItem> cellNetworkLogoProperty = new io.objectbox.Property<>(
            INSTANCE, 24, 34, String.class, "cellNetworkLogo");
    public static final io.objectbox.Property<DvrSegmentItem> requiresDaiProperty = new io.objectbox.Property<>(
            INSTANCE, 25, 37, Boolean.TYPE, "requiresDai");
    /**
     * Holds the target id of the parent Channel; it has the last ordinal, 26, and is the column
     * channelRelation uses as its link.
     */
    public static final io.objectbox.Property<DvrSegmentItem> parentChannelIdProperty = new io.objectbox.Property<>(
            INSTANCE, 26, 36, Long.TYPE, "parentChannelId", true);
    /**
     * Must list every property in ordinal order, twenty-seven entries from objBoxId at 0 to
     * parentChannelId at 26, and must be declared after them all or it would capture nulls.
     */
    public static final io.objectbox.Property<DvrSegmentItem>[] allProperties = new io.objectbox.Property[]{
            objBoxIdProperty, idProperty, headlineProperty, shortHeadlineProperty, descriptionProperty, urlProperty,
            trackingIdProperty, viacomContentIdProperty, thumbnailProperty, publishedDateProperty, titleProperty,
            requiresPrerollProperty, ppEssentialsPlaybackAllowedProperty,
            ppPremiumPlaybackAllowedProperty, restrictedProperty, orderProperty, authenticationProperty,
            networkProperty, playbackTypeProperty, durationAsSecondsProperty, durationLabelProperty, dvrSlugProperty,
            networkNameProperty, networkLogoProperty, cellNetworkLogoProperty, requiresDaiProperty,
            parentChannelIdProperty
    };
    public static final io.objectbox.Property<DvrSegmentItem> primaryKeyProperty = objBoxIdProperty;
    /**
     * Tells the store that each item points to one Channel through parentChannelIdProperty; the
     * getter returns the item's own ToOne, which holds the target id and any loaded Channel.
     */
    public static final io.objectbox.relation.RelationInfo<DvrSegmentItem, Channel> channelRelation =
            new io.objectbox.relation.RelationInfo<>(
                    INSTANCE,
                    com.renvivex.common.data.entities.page.ChannelInfo.INSTANCE,
                    parentChannelIdProperty ,
                    new io.objectbox.internal.ToOneGetter<DvrSegmentItem, Channel>() {
                        @Override
                        public ToOne<Channel> getToOne(DvrSegmentItem dvrSegmentItem) {
                            return dvrSegmentItem.getParentChannel();
                        }
                    });

    @Override
    public io.objectbox.Property<DvrSegmentItem> getIdProperty() {
        return objBoxIdProperty;
    }

    @Override
    public io.objectbox.Property<DvrSegmentItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Class<DvrSegmentItem> getEntityClass() {
        return DvrSegmentItemClass;
    }

    @Override
    public String getDbName() {
        return "DvrSegmentItem";
    }

    @Override
    public io.objectbox.internal.CursorFactory<DvrSegmentItem> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "DvrSegmentItem";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public io.objectbox.internal.IdGetter<DvrSegmentItem> getIdGetter() {
        return ID_GETTER;
    }

    /**
     * Reads the key from getObjBoxId, matching the objBoxId column.
     */
    static final class DvrSegmentItemIdGetter implements io.objectbox.internal.IdGetter<DvrSegmentItem> {
        @Override
        public long getId(DvrSegmentItem entity) {
            return entity.getObjBoxId();
        }
    }

    /** The names the DAO queries use for the id, relation and order fields above. */
    public static final io.objectbox.Property<DvrSegmentItem> _objBoxId = objBoxIdProperty;
    /**
     * These aliases share their source objects, so a query on id or position hits exactly the
     * columns that idProperty and orderProperty describe; declared last, they see their sources
     * already set.
     */
    public static final io.objectbox.Property<DvrSegmentItem> id = idProperty;
    public static final io.objectbox.Property<DvrSegmentItem> position = orderProperty;
    public static final io.objectbox.relation.RelationInfo<DvrSegmentItem, Channel> parentChannel = channelRelation;
    /**
     * slug is a second name for the dvrSlug column and points at the same Property object.
     */
    public static final io.objectbox.Property<DvrSegmentItem> slug = dvrSlugProperty;
    /** The name the cursor uses for the dai flag column. */
    public static final io.objectbox.Property<DvrSegmentItem> daiProperty = requiresDaiProperty;
}
