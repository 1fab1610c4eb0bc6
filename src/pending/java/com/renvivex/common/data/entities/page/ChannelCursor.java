package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

/**
 * Writes Channel rows, including the id of the parent Page.
 */
public final class ChannelCursor extends Cursor<Channel> {
    private final static ChannelInfo.ChannelIdGetter ID_GETTER = ChannelInfo.idGetter;
    private final static int PROP_TYPE = ChannelInfo.typeProperty.c;
    private final static int PROP_CHANNEL_ID = ChannelInfo.channelIdProperty.c;
    private final static int PROP_TITLE = ChannelInfo.titleProperty.c;
    private final static int PROP_DESCRIPTION = ChannelInfo.descriptionProperty.c;
    private final static int PROP_ORDER = ChannelInfo.orderProperty.c;
    private final static int PROP_ENTITY_TAG = ChannelInfo.entityTagProperty.c;
    private final static int PROP_LAYOUT = ChannelInfo.layoutProperty.c;
    private final static int PROP_PARENT_PAGE_ID = ChannelInfo.parentPageIdProperty.c;

    @Override
    public long S(Channel entity) {
        ToOne<Page> parentPage = entity.getParentPage();
        // An unsaved parent Page is put first, so its id is known before it is written as the
        // relation property.
        if (parentPage != null && parentPage.h()) {
            Cursor<Page> targetCursor = z(Page.class);
            try {
                parentPage.g(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.getId();
        int idOffset = id != null ? PROP_CHANNEL_ID : 0;
        String title = entity.getTitle();
        int titleOffset = title != null ? PROP_TITLE : 0;
        String description = entity.getDescription();
        int descriptionOffset = description != null ? PROP_DESCRIPTION : 0;
        String entityTag = entity.getEntityTag();
        int entityTagOffset = entityTag != null ? PROP_ENTITY_TAG : 0;

        // Strings span two calls. This first call (id 0, flag 1) opens the row; the final call
        // (flag 2) closes it with the numeric values.
        collect400000(b, 0, 1, idOffset, id, titleOffset, title, descriptionOffset, description, entityTagOffset, entityTag);
        String layout = entity.getLayout();
        int layoutOffset = layout != null ? PROP_LAYOUT : 0;

        // The second null check is needed only because entity.getParentPage() is read again here.
        long rowId = collect313311(b, entity.getDbId(), 2, layoutOffset, layout, 0, null, 0, null, 0, null, PROP_PARENT_PAGE_ID, entity.getParentPage().e(), PROP_TYPE, entity.getType(), PROP_ORDER, entity.getOrder(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setDbId(rowId);
        // Attaches the store so lazy relations on the entity can resolve later.
        entity.__boxStore = d;
        return rowId;
    }

    public ChannelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelInfo.INSTANCE, boxStore);
    }

    /**
     * Creates ChannelCursor instances.
     */
    static final class ChannelCursorFactory implements wj.b_2<Channel> {
        @Override
        public Cursor<Channel> a(Transaction tx, long cursor, BoxStore store) {
            return new ChannelCursor(tx, cursor, store);
        }
    }
}
