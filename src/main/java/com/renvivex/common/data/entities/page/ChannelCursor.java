/*
 * Writes Channel entities in two native collect calls: four strings, then layout together with the
 * numeric properties. Before that, it puts the parent Page through a Page cursor if the to-one
 * relation needs it. That ordering ensures the parent's target id exists before it is stored.
 * After the write, the entity receives its row id and the cursor's store.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class ChannelCursor extends Cursor<Channel> {
    private final static ChannelInfo.ChannelIdGetter ID_GETTER = ChannelInfo.idGetter;
    private final static int PROP_TYPE = ChannelInfo.typeProperty.id;
    private final static int PROP_CHANNEL_ID = ChannelInfo.channelIdProperty.id;
    private final static int PROP_TITLE = ChannelInfo.titleProperty.id;
    private final static int PROP_DESCRIPTION = ChannelInfo.descriptionProperty.id;
    private final static int PROP_ORDER = ChannelInfo.orderProperty.id;
    private final static int PROP_ENTITY_TAG = ChannelInfo.entityTagProperty.id;
    private final static int PROP_LAYOUT = ChannelInfo.layoutProperty.id;
    private final static int PROP_PARENT_PAGE_ID = ChannelInfo.parentPageIdProperty.id;

    @Override
    public long getId(Channel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Channel entity) {
        // The parent page is written first when the relation reports it needs a put, so
        // getTargetId below has a value. targetCursor is closed in finally even if that put
        // throws.
        ToOne<Page> parentPage = entity.getParentPage();
        if (parentPage != null && parentPage.internalRequiresPutTarget()) {
            Cursor<Page> targetCursor = getRelationTargetCursor(Page.class);
            try {
                parentPage.internalPutTarget(targetCursor);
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

        // The first of two calls uses flag 1 and id 0 and carries four strings. Only the final
        // call passes the entity's id and returns the row id.
        collect400000(cursor, 0, 1, idOffset, id, titleOffset, title, descriptionOffset, description, entityTagOffset, entityTag);
        String layout = entity.getLayout();
        int layoutOffset = layout != null ? PROP_LAYOUT : 0;

        // The final call uses flag 2. It carries layout as a string, then the parent page's target
        // id, type and order in numeric slots.
        long rowId = collect313311(cursor, entity.getDbId(), 2, layoutOffset, layout, 0, null, 0, null, 0, null, PROP_PARENT_PAGE_ID, entity.getParentPage().getTargetId(), PROP_TYPE, entity.getType(), PROP_ORDER, entity.getOrder(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setDbId(rowId);
        // Attaches boxStoreForEntities to the entity once its row exists.
        entity.__boxStore = boxStoreForEntities;
        return rowId;
    }

    public ChannelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelInfo.INSTANCE, boxStore);
    }

    /**
     * Creates ChannelCursor instances.
     */
    static final class ChannelCursorFactory implements io.objectbox.internal.CursorFactory<Channel> {
        @Override
        public Cursor<Channel> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new ChannelCursor(tx, cursor, store);
        }
    }
}
