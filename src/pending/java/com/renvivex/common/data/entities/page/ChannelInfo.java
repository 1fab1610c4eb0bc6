package com.renvivex.common.data.entities.page;

import io.objectbox.h_2;
import io.objectbox.relation.ToOne;

/**
 * Entity metadata for Channel, including its to-one link to the Page that owns it.
 */
public final class ChannelInfo implements io.objectbox.d_2<Channel> {
    static final ChannelIdGetter idGetter = new ChannelIdGetter();
    public static final Class<Channel> entityClass = Channel.class;
    public static final wj.b_2<Channel> cursorFactory = new ChannelCursor.ChannelCursorFactory();
    public static final ChannelInfo INSTANCE = new ChannelInfo();
    /**
     * The second number gives property ids that don't follow field order (for example title is 14
     * and order is 10); keep them as they are.
     */
    public static final h_2<Channel> idProperty = new h_2<>(INSTANCE, 0, 2, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final h_2<Channel> typeProperty = new h_2<>(INSTANCE, 1, 3, Integer.TYPE, "type");
    /**
     * The Java field is channelId but the stored name is "id"; the object id is the separate
     * "_objBoxId".
     */
    public static final h_2<Channel> channelIdProperty = new h_2<>(INSTANCE, 2, 4, String.class, "id");
    public static final h_2<Channel> titleProperty = new h_2<>(INSTANCE, 3, 14, String.class, "title");
    public static final h_2<Channel> descriptionProperty = new h_2<>(INSTANCE, 4, 15, String.class, "description");
    public static final h_2<Channel> orderProperty = new h_2<>(INSTANCE, 5, 10, Integer.TYPE, "order");
    public static final h_2<Channel> entityTagProperty = new h_2<>(INSTANCE, 6, 13, String.class, "entityTag");
    public static final h_2<Channel> layoutProperty = new h_2<>(INSTANCE, 7, 12, String.class, "layout");
    /**
     * parentPageId carries the extra true flag and holds the owning Page's object id for
     * pageRelation.
     */
    public static final h_2<Channel> parentPageIdProperty = new h_2<>(INSTANCE, 8, 16, Long.TYPE, "parentPageId", true);
    public static final h_2<Channel>[] allProperties = new h_2[]{idProperty, typeProperty, channelIdProperty, titleProperty, descriptionProperty, orderProperty, entityTagProperty, layoutProperty, parentPageIdProperty};
    public static final h_2<Channel> primaryProperty = idProperty;
    /**
     * Links Channel to Page through parentPageId, reading the ToOne from getParentPage.
     */
    public static final ak.a_2<Channel, Page> pageRelation = new ak.a_2<>(INSTANCE, PageInfo.INSTANCE, parentPageIdProperty, new wj.h_2<Channel>() {
        @Override
        public ToOne<Page> D(Channel entity) {
            return entity.getParentPage();
        }
    });

    @Override
    public h_2<Channel>[] A() {
        return allProperties;
    }

    @Override
    public Class<Channel> C() {
        return entityClass;
    }

    @Override
    public String H() {
        return "Channel";
    }

    @Override
    public wj.b_2<Channel> J() {
        return cursorFactory;
    }

    @Override
    public String T() {
        return "Channel";
    }

    @Override
    public int U() {
        // Channel's entity id is 1.
        return 1;
    }

    @Override
    public wj.c_2<Channel> v() {
        return idGetter;
    }

    static final class ChannelIdGetter implements wj.c_2<Channel> {
        ChannelIdGetter() {
        }

        @Override
        public long a(Channel object) {
            return object.getObjBoxId();
        }
    }
}
