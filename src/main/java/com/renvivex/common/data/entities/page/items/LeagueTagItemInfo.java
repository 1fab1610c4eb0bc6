/*
 * Describes the ObjectBox mapping for LeagueTagItem: a singleton INSTANCE, twelve Property
 * descriptors, the objBoxId primary key, and a to-one relation to Channel via parentChannelId. It
 * carries the same tag columns as CircleTagItemInfo plus abbreviation and displayAbbreviation. The
 * store obtains these static objects through the EntityInfo methods, builds cursors from
 * CURSOR_FACTORY and reads keys through ID_GETTER. Field order matters because static fields
 * initialise from top to bottom.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.relation.ToOne;

public final class LeagueTagItemInfo implements io.objectbox.EntityInfo<LeagueTagItem> {

    public static final Class<LeagueTagItem> LeagueTagItemClass = LeagueTagItem.class;
    public static final io.objectbox.internal.CursorFactory<LeagueTagItem> CURSOR_FACTORY = new LeagueTagItemCursor.Factory();
    static final LeagueTagItemIdGetter ID_GETTER = new LeagueTagItemIdGetter();
    /**
     * Must precede the properties, which each pass INSTANCE to their constructor; declared later,
     * they would capture null.
     */
    public static final LeagueTagItemInfo INSTANCE = new LeagueTagItemInfo();
    public static final io.objectbox.Property<LeagueTagItem> objBoxIdProperty =
            new io.objectbox.Property<>(INSTANCE, 0, 1, Long.TYPE,
                    "_objBoxId", true, "_objBoxId");
    /**
     * Arguments are the owning info, the index in allProperties, the property id, the Java type
     * and the name.
     */
    public static final io.objectbox.Property<LeagueTagItem> idProperty =
            new io.objectbox.Property<>(INSTANCE, 1, 2, String.class, "id");
    public static final io.objectbox.Property<LeagueTagItem> nameProperty =
            new io.objectbox.Property<>(INSTANCE, 2, 3, String.class, "name");
    public static final io.objectbox.Property<LeagueTagItem> displayNameProperty =
            new io.objectbox.Property<>(INSTANCE, 3, 4, String.class, "displayName");
    public static final io.objectbox.Property<LeagueTagItem> rolloverAnimationJsonUrlProperty =
            new io.objectbox.Property<>(INSTANCE, 4, 5, String.class, "rolloverAnimationJsonUrl");
    /**
     * From here the property ids leave the ordinals: thumbnailUrl is ordinal 5 but id 10, and
     * tagKey is ordinal 7 but id 6, so a column is found by its id field, not by its place in the
     * list.
     */
    public static final io.objectbox.Property<LeagueTagItem> thumbnailUrlProperty =
            new io.objectbox.Property<>(INSTANCE, 5, 10, String.class, "thumbnailUrl");
    public static final io.objectbox.Property<LeagueTagItem> thumbnailActiveUrlProperty =
            new io.objectbox.Property<>(INSTANCE, 6, 12, String.class, "thumbnailActiveUrl");
    public static final io.objectbox.Property<LeagueTagItem> tagKeyProperty =
            new io.objectbox.Property<>(INSTANCE, 7, 6, String.class, "tagKey");
    public static final io.objectbox.Property<LeagueTagItem> orderProperty =
            new io.objectbox.Property<>(INSTANCE, 8, 7, Integer.TYPE, "order");
    public static final io.objectbox.Property<LeagueTagItem> abbreviationProperty =
            new io.objectbox.Property<>(INSTANCE, 9, 8, String.class, "abbreviation");
    public static final io.objectbox.Property<LeagueTagItem> displayAbbreviationProperty =
            new io.objectbox.Property<>(INSTANCE, 10, 11, String.class, "displayAbbreviation");
    /**
     * The relation's link column; its ordinal, 11, is the last slot in allProperties.
     */
    public static final io.objectbox.Property<LeagueTagItem> parentChannelIdProperty =
            new io.objectbox.Property<>(INSTANCE, 11, 9, Long.TYPE, "parentChannelId", true);
    /**
     * Holds the twelve properties in ordinal order; declared after them so that no entry is
     * captured as null.
     */
    public static final io.objectbox.Property<LeagueTagItem>[] allProperties = new io.objectbox.Property[]{
            objBoxIdProperty, idProperty, nameProperty, displayNameProperty,
            rolloverAnimationJsonUrlProperty, thumbnailUrlProperty,
            thumbnailActiveUrlProperty, tagKeyProperty, orderProperty,
            abbreviationProperty, displayAbbreviationProperty, parentChannelIdProperty
    };
    public static final io.objectbox.Property<LeagueTagItem> primaryKeyProperty = objBoxIdProperty;
    /**
     * Connects each league tag to one Channel through parentChannelIdProperty; the getter hands
     * the store the item's ToOne holder.
     */
    public static final io.objectbox.relation.RelationInfo<LeagueTagItem, Channel> channelRelation = new io.objectbox.relation.RelationInfo<>(INSTANCE, com.renvivex.common.data.entities.page.ChannelInfo.INSTANCE,
            parentChannelIdProperty, new io.objectbox.internal.ToOneGetter<LeagueTagItem, Channel>() {
        @Override
        public ToOne<Channel> getToOne(LeagueTagItem leagueTagItem) {
            return leagueTagItem.getParentChannel();
        }
    });

    @Override
    public io.objectbox.Property<LeagueTagItem> getIdProperty() {
        return objBoxIdProperty;
    }

    @Override
    public io.objectbox.Property<LeagueTagItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Class<LeagueTagItem> getEntityClass() {
        return LeagueTagItemClass;
    }

    @Override
    public String getDbName() {
        return "LeagueTagItem";
    }

    @Override
    public io.objectbox.internal.CursorFactory<LeagueTagItem> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "LeagueTagItem";
    }

    @Override
    public int getEntityId() {
        return 19;
    }

    @Override
    public io.objectbox.internal.IdGetter<LeagueTagItem> getIdGetter() {
        return ID_GETTER;
    }

    /**
     * Returns getObjBoxId, the same value as the objBoxId column.
     */
    static final class LeagueTagItemIdGetter implements io.objectbox.internal.IdGetter<LeagueTagItem> {
        @Override
        public long getId(LeagueTagItem entity) {
            return entity.getObjBoxId();
        }
    }

    /** The names the DAO queries use for the id, relation and order fields above. */
    public static final io.objectbox.Property<LeagueTagItem> _objBoxId = objBoxIdProperty;
    /**
     * Aliases reuse the source Property objects, so queries by either name address the same
     * column.
     */
    public static final io.objectbox.Property<LeagueTagItem> id = idProperty;
    public static final io.objectbox.Property<LeagueTagItem> position = orderProperty;
    public static final io.objectbox.relation.RelationInfo<LeagueTagItem, Channel> parentChannel = channelRelation;
}
