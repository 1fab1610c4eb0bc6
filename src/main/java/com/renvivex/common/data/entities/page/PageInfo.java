/*
 * Holds the ObjectBox metadata for Page and the to-many link from a Page to its Channels. Besides
 * the long store id, a Page has string fields for its own id, menu id, entity tag, autoplay video,
 * header image and video URLs, title, description and icon URL. channelsRelation has no column of
 * its own on Page. It finds channels through ChannelInfo.parentPageIdProperty, so a page's
 * channels are those whose parentPageId holds that page's _objBoxId.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class PageInfo implements io.objectbox.EntityInfo<Page> {
    static final PageIdGetter idGetter = new PageIdGetter();
    public static final Class<Page> entityClass = Page.class;
    public static final io.objectbox.internal.CursorFactory<Page> cursorFactory = new PageCursor.PageCursorFactory();
    public static final PageInfo INSTANCE = new PageInfo();
    public static final Property<Page> idProperty = new Property<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    /**
     * A string id, kept apart from the long _objBoxId that serves as the store key.
     */
    public static final Property<Page> pageIdProperty = new Property<>(INSTANCE, 1, 2, String.class, "id");
    public static final Property<Page> menuIdProperty = new Property<>(INSTANCE, 2, 9, String.class, "menuId");
    public static final Property<Page> entityTagProperty = new Property<>(INSTANCE, 3, 7, String.class, "entityTag");
    public static final Property<Page> autoplayVideoIdProperty = new Property<>(INSTANCE, 4, 8, String.class, "autoplayVideoId");
    public static final Property<Page> headerImageUrlProperty = new Property<>(INSTANCE, 5, 10, String.class, "headerImageUrl");
    public static final Property<Page> headerVideoUrlProperty = new Property<>(INSTANCE, 6, 11, String.class, "headerVideoUrl");
    public static final Property<Page> titleProperty = new Property<>(INSTANCE, 7, 12, String.class, "title");
    public static final Property<Page> descriptionProperty = new Property<>(INSTANCE, 8, 13, String.class, "description");
    public static final Property<Page> iconUrlProperty = new Property<>(INSTANCE, 9, 14, String.class, "iconUrl");
    /**
     * Ten properties with ordinals 0 to 9 in this order; their model ids run 1, 2, 9, 7, 8 and
     * then 10 to 14, so ids do not follow ordinals.
     */
    public static final Property<Page>[] allProperties = new Property[]{idProperty, pageIdProperty, menuIdProperty, entityTagProperty, autoplayVideoIdProperty, headerImageUrlProperty, headerVideoUrlProperty, titleProperty, descriptionProperty, iconUrlProperty};
    public static final Property<Page> primaryProperty = idProperty;
    /**
     * Backlink relation: getChannels gives the list to fill, and ChannelInfo.parentPageIdProperty
     * is the column matched against this page's id. The ToOneGetter reads each Channel's
     * getParentPage, so both ends use the same link that ChannelInfo.pageRelation describes.
     */
    public static final io.objectbox.relation.RelationInfo<Page, Channel> channelsRelation = new io.objectbox.relation.RelationInfo<>(INSTANCE, ChannelInfo.INSTANCE, new io.objectbox.internal.ToManyGetter<Page, Channel>() {
        @Override
        public List<Channel> getToMany(Page entity) {
            return entity.getChannels();
        }
    }, ChannelInfo.parentPageIdProperty, new io.objectbox.internal.ToOneGetter<Channel, Page>() {
        @Override
        public ToOne<Page> getToOne(Channel entity) {
            return entity.getParentPage();
        }
    });

    @Override
    public Property<Page>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<Page> getIdProperty() {
        return primaryProperty;
    }

    @Override
    public Class<Page> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "Page";
    }

    @Override
    public io.objectbox.internal.CursorFactory<Page> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "Page";
    }

    @Override
    public int getEntityId() {
        return 9;
    }

    @Override
    public io.objectbox.internal.IdGetter<Page> getIdGetter() {
        return idGetter;
    }

    static final class PageIdGetter implements io.objectbox.internal.IdGetter<Page> {
        PageIdGetter() {
        }

        @Override
        public long getId(Page object) {
            return object.getObjBoxId();
        }
    }
}
