/*
 * Describes how CircleTagItem objects map onto an ObjectBox entity: one singleton INSTANCE, ten
 * Property descriptors, the objBoxId primary key, and a to-one relation to Channel through
 * parentChannelId. The store calls the EntityInfo methods to get these shared static objects. It
 * uses CURSOR_FACTORY to build cursors for reads and writes, and ID_GETTER to read each item's
 * stored key. Static fields initialise from top to bottom. So INSTANCE must exist before the
 * properties that point at it, and the array and aliases must come after the fields they copy.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;

import io.objectbox.relation.ToOne;

public final class CircleTagItemInfo implements io.objectbox.EntityInfo<CircleTagItem> {

    public static final Class<CircleTagItem> CircleTagItemClass = CircleTagItem.class;
    public static final io.objectbox.internal.CursorFactory<CircleTagItem> CURSOR_FACTORY = new CircleTagItemCursor.Factory();
    static final CircleTagItemIdGetter ID_GETTER = new CircleTagItemIdGetter();
    /**
     * Created before any Property below because each one passes INSTANCE to its constructor; moved
     * lower, those properties would capture null.
     */
    public static final CircleTagItemInfo INSTANCE = new CircleTagItemInfo();
    /**
     * The first number is the property's index in allProperties and the second is its property id;
     * in this entity the two run in step, ordinals 0 to 9 against ids 1 to 10.
     */
    public static final io.objectbox.Property<CircleTagItem> objBoxIdProperty = new io.objectbox.Property<>
            (INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final io.objectbox.Property<CircleTagItem> idProperty = new io.objectbox.Property<>
            (INSTANCE, 1, 2, String.class, "id");
    public static final io.objectbox.Property<CircleTagItem> nameProperty = new io.objectbox.Property<>
            (INSTANCE, 2, 3, String.class, "name");
    public static final io.objectbox.Property<CircleTagItem> displayNameProperty = new io.objectbox.Property<>
            (INSTANCE, 3, 4, String.class, "displayName");
    public static final io.objectbox.Property<CircleTagItem> rolloverAnimationJsonUrlProperty = new io.objectbox.Property<>
            (INSTANCE, 4, 5, String.class, "rolloverAnimationJsonUrl");
    public static final io.objectbox.Property<CircleTagItem> thumbnailUrlProperty = new io.objectbox.Property<>
            (INSTANCE, 5, 6, String.class, "thumbnailUrl");
    public static final io.objectbox.Property<CircleTagItem> thumbnailActiveUrlProperty = new io.objectbox.Property<>
            (INSTANCE, 6, 7, String.class, "thumbnailActiveUrl");
    public static final io.objectbox.Property<CircleTagItem> tagKeyProperty = new io.objectbox.Property<>
            (INSTANCE, 7, 8, String.class, "tagKey");
    public static final io.objectbox.Property<CircleTagItem> orderProperty = new io.objectbox.Property<>
            (INSTANCE, 8, 9, Integer.TYPE, "order");
    /**
     * Holds the target id of the parent Channel; channelRelation below names it as the column that
     * links each item to its Channel.
     */
    public static final io.objectbox.Property<CircleTagItem> parentChannelIdProperty = new io.objectbox.Property<>
            (INSTANCE, 9, 10, Long.TYPE, "parentChannelId", true);
    /**
     * Lists the properties in ordinal order, so index 8 is orderProperty; it must follow every
     * property field or it would hold nulls.
     */
    public static final io.objectbox.Property<CircleTagItem>[] allProperties = new io.objectbox.Property[]{
            objBoxIdProperty, idProperty, nameProperty, displayNameProperty,
            rolloverAnimationJsonUrlProperty, thumbnailUrlProperty,
            thumbnailActiveUrlProperty, tagKeyProperty, orderProperty, parentChannelIdProperty
    };
    public static final io.objectbox.Property<CircleTagItem> primaryKeyProperty = objBoxIdProperty;
    /**
     * Links CircleTagItem to Channel: the store reads the link from parentChannelIdProperty and
     * uses the getter to reach each item's ToOne holder.
     */
    public static final io.objectbox.relation.RelationInfo<CircleTagItem, Channel> channelRelation = new io.objectbox.relation.RelationInfo<>(
            INSTANCE, com.renvivex.common.data.entities.page.ChannelInfo.INSTANCE, parentChannelIdProperty,
            new io.objectbox.internal.ToOneGetter<CircleTagItem, Channel>() {
                @Override
                public ToOne<Channel> getToOne(CircleTagItem circleTagItem) {
                    return circleTagItem.getParentChannel();
                }
            });

    @Override
    public io.objectbox.Property<CircleTagItem> getIdProperty() {
        return objBoxIdProperty;
    }

    @Override
    public io.objectbox.Property<CircleTagItem>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Class<CircleTagItem> getEntityClass() {
        return CircleTagItemClass;
    }

    @Override
    public String getDbName() {
        return "CircleTagItem";
    }

    @Override
    public io.objectbox.internal.CursorFactory<CircleTagItem> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "CircleTagItem";
    }

    @Override
    public int getEntityId() {
        return 21;
    }

    @Override
    public io.objectbox.internal.IdGetter<CircleTagItem> getIdGetter() {
        return ID_GETTER;
    }

    /**
     * Gives the store each item's key from getObjBoxId, the same value objBoxIdProperty describes.
     */
    static final class CircleTagItemIdGetter implements io.objectbox.internal.IdGetter<CircleTagItem> {
        @Override
        public long getId(CircleTagItem entity) {
            return entity.getObjBoxId();
        }
    }

    /** The names the DAO queries use for the id, relation and order fields above. */
    public static final io.objectbox.Property<CircleTagItem> _objBoxId = objBoxIdProperty;
    /**
     * Each alias points at the same Property object as its source, so a query built from either
     * name matches the same column; position is the order column.
     */
    public static final io.objectbox.Property<CircleTagItem> id = idProperty;
    public static final io.objectbox.Property<CircleTagItem> position = orderProperty;
    public static final io.objectbox.relation.RelationInfo<CircleTagItem, Channel> parentChannel = channelRelation;
}
