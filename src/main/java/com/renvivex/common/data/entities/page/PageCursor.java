/*
 * Writes Page entities: nine optional strings go out in three native collect calls of four, four
 * and one. The row id from the last call is stored on the entity along with the cursor's store.
 * Only then are changes to the page's to-many channel list applied. That ordering is needed
 * because channel links refer to the page's row id, which must already be set.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PageCursor extends Cursor<Page> {
    private final static PageInfo.PageIdGetter ID_GETTER = PageInfo.idGetter;
    private final static int PROP_PAGE_ID = PageInfo.pageIdProperty.id;
    private final static int PROP_MENU_ID = PageInfo.menuIdProperty.id;
    private final static int PROP_ENTITY_TAG = PageInfo.entityTagProperty.id;
    private final static int PROP_AUTOPLAY_VIDEO_ID = PageInfo.autoplayVideoIdProperty.id;
    private final static int PROP_HEADER_IMAGE_URL = PageInfo.headerImageUrlProperty.id;
    private final static int PROP_HEADER_VIDEO_URL = PageInfo.headerVideoUrlProperty.id;
    private final static int PROP_TITLE = PageInfo.titleProperty.id;
    private final static int PROP_DESCRIPTION = PageInfo.descriptionProperty.id;
    private final static int PROP_ICON_URL = PageInfo.iconUrlProperty.id;

    @Override
    public long getId(Page entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Page entity) {
        String pageId = entity.getId();
        int pageIdOffset = pageId != null ? PROP_PAGE_ID : 0;
        String menuId = entity.getMenuId();
        int menuIdOffset = menuId != null ? PROP_MENU_ID : 0;
        String entityTag = entity.getEntityTag();
        int entityTagOffset = entityTag != null ? PROP_ENTITY_TAG : 0;
        String autoplayVideoId = entity.getAutoplayVideoId();
        int autoplayVideoIdOffset = autoplayVideoId != null ? PROP_AUTOPLAY_VIDEO_ID : 0;

        // The first call uses flag 1 and id 0, and carries pageId, menuId, entityTag and
        // autoplayVideoId.
        collect400000(cursor, 0, 1, pageIdOffset, pageId, menuIdOffset, menuId, entityTagOffset, entityTag, autoplayVideoIdOffset, autoplayVideoId);
        String headerImageUrl = entity.getHeaderImageUrl();
        int headerImageUrlOffset = headerImageUrl != null ? PROP_HEADER_IMAGE_URL : 0;
        String headerVideoUrl = entity.getHeaderVideoUrl();
        int headerVideoUrlOffset = headerVideoUrl != null ? PROP_HEADER_VIDEO_URL : 0;
        String title = entity.getTitle();
        int titleOffset = title != null ? PROP_TITLE : 0;
        String description = entity.getDescription();
        int descriptionOffset = description != null ? PROP_DESCRIPTION : 0;

        // The middle call uses flag 0 and carries the next four strings: header image and video
        // URLs, title and description.
        collect400000(cursor, 0, 0, headerImageUrlOffset, headerImageUrl, headerVideoUrlOffset, headerVideoUrl, titleOffset, title, descriptionOffset, description);
        String iconUrl = entity.getIconUrl();
        int iconUrlOffset = iconUrl != null ? PROP_ICON_URL : 0;

        // The last call uses flag 2 and carries iconUrl with the entity's id; its result is the
        // row id.
        long rowId = collect313311(cursor, entity.getDbId(), 2, iconUrlOffset, iconUrl, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setDbId(rowId);
        entity.__boxStore = boxStoreForEntities;

        // This must follow setDbId, since the channel links need this page's row id. It checks the
        // page's channel list against Channel entities.
        checkApplyToManyToDb(entity.getChannels(), Channel.class);
        return rowId;
    }

    public PageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PageInfo.INSTANCE, boxStore);
    }

    /**
     * Creates PageCursor instances.
     */
    static final class PageCursorFactory implements io.objectbox.internal.CursorFactory<Page> {
        @Override
        public Cursor<Page> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new PageCursor(tx, cursor, store);
        }
    }
}
