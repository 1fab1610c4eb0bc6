/*
 * Supplies the ObjectBox metadata for Network entities. The property table, the id getter and
 * NetworkCursor's factory all hang off the single INSTANCE. A Network has a long store id plus
 * string fields for an id, a name, two logo URLs and a resource.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.Property;

public final class NetworkInfo2 implements io.objectbox.EntityInfo<Network> {
    static final NetworkIdGetter idGetter = new NetworkIdGetter();
    public static final Class<Network> entityClass = Network.class;
    public static final io.objectbox.internal.CursorFactory<Network> cursorFactory = new NetworkCursor.NetworkCursorFactory();
    /**
     * Created before the Property fields, which all take it as their entity; reordering would pass
     * them null.
     */
    public static final NetworkInfo2 INSTANCE = new NetworkInfo2();
    public static final Property<Network> idProperty = new Property<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    /**
     * Ordinal 1 but model id 5, while nameProperty is ordinal 2 with id 2. The ordinal tracks
     * allProperties and the id must match the stored model, so neither may be renumbered on its
     * own.
     */
    public static final Property<Network> networkIdProperty = new Property<>(INSTANCE, 1, 5, String.class, "id");
    public static final Property<Network> nameProperty = new Property<>(INSTANCE, 2, 2, String.class, "name");
    public static final Property<Network> logoUrlProperty = new Property<>(INSTANCE, 3, 3, String.class, "logoUrl");
    public static final Property<Network> fixedSizeLogoUrlProperty = new Property<>(INSTANCE, 4, 6, String.class, "fixedSizeLogoUrl");
    public static final Property<Network> resourceProperty = new Property<>(INSTANCE, 5, 4, String.class, "resource");
    public static final Property<Network>[] allProperties = new Property[]{idProperty, networkIdProperty, nameProperty, logoUrlProperty, fixedSizeLogoUrlProperty, resourceProperty};
    public static final Property<Network> primaryProperty = idProperty;

    @Override
    public Property<Network>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<Network> getIdProperty() {
        return primaryProperty;
    }

    @Override
    public Class<Network> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "Network";
    }

    @Override
    public io.objectbox.internal.CursorFactory<Network> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "Network";
    }

    @Override
    public int getEntityId() {
        // Entity id 11 in the store model; it must agree with the model the store was built from.
        return 11;
    }

    @Override
    public io.objectbox.internal.IdGetter<Network> getIdGetter() {
        return idGetter;
    }

    static final class NetworkIdGetter implements io.objectbox.internal.IdGetter<Network> {
        NetworkIdGetter() {
        }

        @Override
        public long getId(Network object) {
            return object.getObjBoxId();
        }
    }
}
