package com.renvivex.common.data.entities.page;

import io.objectbox.h_2;

/**
 * Entity metadata for SegmentTitle; SegmentTitleCursor reads its property ids from the fields
 * here.
 */
public final class SegmentTitleInfo implements io.objectbox.d_2<SegmentTitle> {
    static final SegmentTitleIdGetter idGetter = new SegmentTitleIdGetter();
    public static final Class<SegmentTitle> entityClass = SegmentTitle.class;
    public static final wj.b_2<SegmentTitle> cursorFactory = new SegmentTitleCursor.CursorFactory();
    public static final SegmentTitleInfo INSTANCE = new SegmentTitleInfo();
    public static final h_2<SegmentTitle> idProperty = new h_2<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    /**
     * updatedOn and frequency use boxed types, so they may be null, in which case the cursor
     * leaves them unset.
     */
    public static final h_2<SegmentTitle> updatedOnProperty = new h_2<>(INSTANCE, 1, 3, Long.class, "updatedOn");
    public static final h_2<SegmentTitle> frequencyProperty = new h_2<>(INSTANCE, 2, 4, Integer.class, "frequency");
    public static final h_2<SegmentTitle> assetsUrlProperty = new h_2<>(INSTANCE, 3, 5, String.class, "assetsUrl");
    /**
     * Array order equals the index argument; property ids start at 3 for updatedOn.
     */
    public static final h_2<SegmentTitle>[] allProperties = new h_2[]{idProperty, updatedOnProperty, frequencyProperty, assetsUrlProperty};
    public static final h_2<SegmentTitle> primaryProperty = idProperty;

    @Override
    public h_2<SegmentTitle>[] A() {
        return allProperties;
    }

    @Override
    public Class<SegmentTitle> C() {
        return entityClass;
    }

    @Override
    public String H() {
        return "SegmentTitle";
    }

    @Override
    public wj.b_2<SegmentTitle> J() {
        return cursorFactory;
    }

    @Override
    public String T() {
        return "SegmentTitle";
    }

    @Override
    public int U() {
        // SegmentTitle's entity id is 22.
        return 22;
    }

    @Override
    public wj.c_2<SegmentTitle> v() {
        return idGetter;
    }

    static final class SegmentTitleIdGetter implements wj.c_2<SegmentTitle> {
        SegmentTitleIdGetter() {
        }

        @Override
        public long a(SegmentTitle object) {
            return object.getObjBoxId();
        }
    }
}
