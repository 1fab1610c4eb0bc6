package com.renvivex.common.data.entities.page;

import io.objectbox.h_2;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Entity metadata for Page, including the one-to-many list of its Channels.
 */
public final class PageInfo implements io.objectbox.d_2<Page> {
    static final PageIdGetter idGetter = new PageIdGetter();
    public static final Class<Page> entityClass = Page.class;
    public static final wj.b_2<Page> cursorFactory = new PageCursor.PageCursorFactory();
    public static final PageInfo INSTANCE = new PageInfo();
    public static final h_2<Page> idProperty = new h_2<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    /**
     * pageId is stored under the name "id" and kept apart from the "_objBoxId" key.
     */
    public static final h_2<Page> pageIdProperty = new h_2<>(INSTANCE, 1, 2, String.class, "id");
    public static final h_2<Page> menuIdProperty = new h_2<>(INSTANCE, 2, 9, String.class, "menuId");
    public static final h_2<Page> entityTagProperty = new h_2<>(INSTANCE, 3, 7, String.class, "entityTag");
    public static final h_2<Page> autoplayVideoIdProperty = new h_2<>(INSTANCE, 4, 8, String.class, "autoplayVideoId");
    public static final h_2<Page> headerImageUrlProperty = new h_2<>(INSTANCE, 5, 10, String.class, "headerImageUrl");
    public static final h_2<Page> headerVideoUrlProperty = new h_2<>(INSTANCE, 6, 11, String.class, "headerVideoUrl");
    public static final h_2<Page> titleProperty = new h_2<>(INSTANCE, 7, 12, String.class, "title");
    public static final h_2<Page> descriptionProperty = new h_2<>(INSTANCE, 8, 13, String.class, "description");
    public static final h_2<Page> iconUrlProperty = new h_2<>(INSTANCE, 9, 14, String.class, "iconUrl");
    /**
     * Array position must equal each property's index argument, 0 through 9.
     */
    public static final h_2<Page>[] allProperties = new h_2[]{idProperty, pageIdProperty, menuIdProperty, entityTagProperty, autoplayVideoIdProperty, headerImageUrlProperty, headerVideoUrlProperty, titleProperty, descriptionProperty, iconUrlProperty};
    public static final h_2<Page> primaryProperty = idProperty;
    /**
     * Backlink to Channel: Page.getChannels is filled from the Channels whose parentPageId points
     * at this page, the same property and ToOne that ChannelInfo.pageRelation uses.
     */
    public static final ak.a_2<Page, Channel> channelsRelation = new ak.a_2<>(INSTANCE, ChannelInfo.INSTANCE, new wj.g_2<Page>() {
        @Override
        public List<Channel> r(Page entity) {
            return entity.getChannels();
        }
    }, ChannelInfo.parentPageIdProperty, new wj.h_2<Channel>() {
        @Override
        public ToOne<Page> D(Channel entity) {
            return entity.getParentPage();
        }
    });

    @Override
    public h_2<Page>[] A() {
        return allProperties;
    }

    @Override
    public Class<Page> C() {
        return entityClass;
    }

    @Override
    public String H() {
        return "Page";
    }

    @Override
    public wj.b_2<Page> J() {
        return cursorFactory;
    }

    @Override
    public String T() {
        return "Page";
    }

    @Override
    public int U() {
        // Page's entity id is 9.
        return 9;
    }

    @Override
    public wj.c_2<Page> v() {
        return idGetter;
    }

    static final class PageIdGetter implements wj.c_2<Page> {
        PageIdGetter() {
        }

        @Override
        public long a(Page object) {
            return object.getObjBoxId();
        }
    }
}
