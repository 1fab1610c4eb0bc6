/*
 * Describes SegmentTitle to ObjectBox: a long store id and three nullable fields, updatedOn,
 * frequency and assetsUrl. SegmentTitleCursor reads these property ids and this idGetter, so
 * renumbering a property here changes which column its put writes.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.Property;

public final class SegmentTitleInfo implements io.objectbox.EntityInfo<SegmentTitle> {
    static final SegmentTitleIdGetter idGetter = new SegmentTitleIdGetter();
    public static final Class<SegmentTitle> entityClass = SegmentTitle.class;
    public static final io.objectbox.internal.CursorFactory<SegmentTitle> cursorFactory = new SegmentTitleCursor.CursorFactory();
    /**
     * Created before the Property fields, which take it as their entity during static
     * initialisation.
     */
    public static final SegmentTitleInfo INSTANCE = new SegmentTitleInfo();
    public static final Property<SegmentTitle> idProperty = new Property<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    /**
     * The boxed Long and Integer types here, unlike the primitives in the other entities, go with
     * the cursor's null checks; a null value is left out of the put.
     */
    public static final Property<SegmentTitle> updatedOnProperty = new Property<>(INSTANCE, 1, 3, Long.class, "updatedOn");
    public static final Property<SegmentTitle> frequencyProperty = new Property<>(INSTANCE, 2, 4, Integer.class, "frequency");
    public static final Property<SegmentTitle> assetsUrlProperty = new Property<>(INSTANCE, 3, 5, String.class, "assetsUrl");
    public static final Property<SegmentTitle>[] allProperties = new Property[]{idProperty, updatedOnProperty, frequencyProperty, assetsUrlProperty};
    public static final Property<SegmentTitle> primaryProperty = idProperty;

    @Override
    public Property<SegmentTitle>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<SegmentTitle> getIdProperty() {
        return primaryProperty;
    }

    @Override
    public Class<SegmentTitle> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "SegmentTitle";
    }

    @Override
    public io.objectbox.internal.CursorFactory<SegmentTitle> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "SegmentTitle";
    }

    @Override
    public int getEntityId() {
        // Entity id 22 in the store model, which the stored data must agree with.
        return 22;
    }

    @Override
    public io.objectbox.internal.IdGetter<SegmentTitle> getIdGetter() {
        return idGetter;
    }

    static final class SegmentTitleIdGetter implements io.objectbox.internal.IdGetter<SegmentTitle> {
        SegmentTitleIdGetter() {
        }

        @Override
        public long getId(SegmentTitle object) {
            return object.getObjBoxId();
        }
    }
}
