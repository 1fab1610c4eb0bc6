/*
 * Writes SegmentTitle objects into ObjectBox through the native cursor. put passes the three
 * nullable fields, keyed by the property ids from SegmentTitleInfo, in one collect313311 call.
 * That call returns the object's id, which put writes back into the object. SegmentTitleInfo's
 * cursorFactory creates this cursor through the nested CursorFactory.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SegmentTitleCursor extends Cursor<SegmentTitle> {
    private static final SegmentTitleInfo.SegmentTitleIdGetter idGetter = SegmentTitleInfo.idGetter;
    /**
     * Model ids of the columns, 3, 4 and 5 as set in SegmentTitleInfo, read once into static
     * fields for every put.
     */
    private static final int updatedOnId = SegmentTitleInfo.updatedOnProperty.id;
    private static final int frequencyId = SegmentTitleInfo.frequencyProperty.id;
    private static final int assetsUrlId = SegmentTitleInfo.assetsUrlProperty.id;

    public SegmentTitleCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, SegmentTitleInfo.INSTANCE, boxStore);
    }

    @Override
    public long getId(SegmentTitle entity) {
        return idGetter.getId(entity);
    }

    @Override
    public long put(SegmentTitle object) {
        String assetsUrl = object.getAssetsUrl();
        int assetsUrlSlot = assetsUrl != null ? assetsUrlId : 0;
        Long updatedOn = object.getUpdatedOn();
        int updatedOnSlot = updatedOn != null ? updatedOnId : 0;
        Integer frequency = object.getFrequency();
        int frequencySlot = frequency != null ? frequencyId : 0;
        // Null properties are passed with property id 0 so they are skipped
        long collect313311 = Cursor.collect313311(this.cursor, object.getObjBoxId(), 3, assetsUrlSlot, assetsUrl, 0, null, 0, null, 0, null, updatedOnSlot, updatedOnSlot != 0 ? updatedOn.longValue() : 0, frequencySlot, frequencySlot != 0 ? frequency.intValue() : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // The id the store returns is written back, so later puts of this object update the same
        // row.
        object.setObjBoxId(collect313311);
        return collect313311;
    }

    static final class CursorFactory implements io.objectbox.internal.CursorFactory<SegmentTitle> {
        CursorFactory() {
        }

        @Override
        public Cursor<SegmentTitle> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new SegmentTitleCursor(transaction, cursorHandle, boxStore);
        }
    }
}
