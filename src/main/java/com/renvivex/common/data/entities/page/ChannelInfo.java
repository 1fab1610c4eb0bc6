/*
 * Maps the Channel entity for ObjectBox and ties each Channel to its parent Page.
 * parentPageIdProperty holds the id of that page, and pageRelation reaches it through the
 * Channel's ToOne from getParentPage; PageInfo builds the reverse to-many list from the same
 * property. Property ids are not in ordinal order here: titleProperty, for example, is ordinal 3
 * but model id 14. The ordinal gives the place in allProperties, while the id names the column in
 * the store.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.Property;
import io.objectbox.relation.ToOne;

public final class ChannelInfo implements io.objectbox.EntityInfo<Channel> {
    static final ChannelIdGetter idGetter = new ChannelIdGetter();
    public static final Class<Channel> entityClass = Channel.class;
    public static final io.objectbox.internal.CursorFactory<Channel> cursorFactory = new ChannelCursor.ChannelCursorFactory();
    public static final ChannelInfo INSTANCE = new ChannelInfo();
    public static final Property<Channel> idProperty = new Property<>(INSTANCE, 0, 2, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final Property<Channel> typeProperty = new Property<>(INSTANCE, 1, 3, Integer.TYPE, "type");
    /**
     * Named channelIdProperty to keep it apart from the store id, but its stored name is id; it
     * holds a string, not the long _objBoxId.
     */
    public static final Property<Channel> channelIdProperty = new Property<>(INSTANCE, 2, 4, String.class, "id");
    public static final Property<Channel> titleProperty = new Property<>(INSTANCE, 3, 14, String.class, "title");
    public static final Property<Channel> descriptionProperty = new Property<>(INSTANCE, 4, 15, String.class, "description");
    public static final Property<Channel> orderProperty = new Property<>(INSTANCE, 5, 10, Integer.TYPE, "order");
    public static final Property<Channel> entityTagProperty = new Property<>(INSTANCE, 6, 13, String.class, "entityTag");
    public static final Property<Channel> layoutProperty = new Property<>(INSTANCE, 7, 12, String.class, "layout");
    /**
     * Holds the long _objBoxId of the parent Page and is the target-id column for both
     * pageRelation below and PageInfo.channelsRelation.
     */
    public static final Property<Channel> parentPageIdProperty = new Property<>(INSTANCE, 8, 16, Long.TYPE, "parentPageId", true);
    public static final Property<Channel>[] allProperties = new Property[]{idProperty, typeProperty, channelIdProperty, titleProperty, descriptionProperty, orderProperty, entityTagProperty, layoutProperty, parentPageIdProperty};
    public static final Property<Channel> primaryProperty = idProperty;
    /**
     * To-one link from Channel to Page: the page is found by reading parentPageIdProperty, and the
     * ToOne that getParentPage returns is the holder for it.
     */
    public static final io.objectbox.relation.RelationInfo<Channel, Page> pageRelation = new io.objectbox.relation.RelationInfo<>(INSTANCE, PageInfo.INSTANCE, parentPageIdProperty, new io.objectbox.internal.ToOneGetter<Channel, Page>() {
        @Override
        public ToOne<Page> getToOne(Channel entity) {
            return entity.getParentPage();
        }
    });

    @Override
    public Property<Channel>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<Channel> getIdProperty() {
        return primaryProperty;
    }

    @Override
    public Class<Channel> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "Channel";
    }

    @Override
    public io.objectbox.internal.CursorFactory<Channel> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "Channel";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public io.objectbox.internal.IdGetter<Channel> getIdGetter() {
        return idGetter;
    }

    static final class ChannelIdGetter implements io.objectbox.internal.IdGetter<Channel> {
        ChannelIdGetter() {
        }

        @Override
        public long getId(Channel object) {
            return object.getObjBoxId();
        }
    }

    /** The name the DAO queries use for the id property. */
    public static final Property<Channel> _objBoxId = idProperty;
}
