package com.renvivex.common.data.entities.page;

import io.objectbox.h_2;

/**
 * Entity metadata for Network; the class is named NetworkInfo2 but still describes the entity
 * "Network".
 */
public final class NetworkInfo2 implements io.objectbox.d_2<Network> {
    static final NetworkIdGetter idGetter = new NetworkIdGetter();
    public static final Class<Network> entityClass = Network.class;
    public static final wj.b_2<Network> cursorFactory = new NetworkCursor.NetworkCursorFactory();
    public static final NetworkInfo2 INSTANCE = new NetworkInfo2();
    public static final h_2<Network> idProperty = new h_2<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    /**
     * networkId is stored under the name "id" with property id 5, while name, logoUrl and resource
     * keep ids 2 to 4.
     */
    public static final h_2<Network> networkIdProperty = new h_2<>(INSTANCE, 1, 5, String.class, "id");
    public static final h_2<Network> nameProperty = new h_2<>(INSTANCE, 2, 2, String.class, "name");
    public static final h_2<Network> logoUrlProperty = new h_2<>(INSTANCE, 3, 3, String.class, "logoUrl");
    public static final h_2<Network> fixedSizeLogoUrlProperty = new h_2<>(INSTANCE, 4, 6, String.class, "fixedSizeLogoUrl");
    public static final h_2<Network> resourceProperty = new h_2<>(INSTANCE, 5, 4, String.class, "resource");
    /**
     * Array order follows the index argument (0 to 5), not the property id.
     */
    public static final h_2<Network>[] allProperties = new h_2[]{idProperty, networkIdProperty, nameProperty, logoUrlProperty, fixedSizeLogoUrlProperty, resourceProperty};
    public static final h_2<Network> primaryProperty = idProperty;

    @Override
    public h_2<Network>[] A() {
        return allProperties;
    }

    @Override
    public Class<Network> C() {
        return entityClass;
    }

    @Override
    public String H() {
        return "Network";
    }

    @Override
    public wj.b_2<Network> J() {
        return cursorFactory;
    }

    @Override
    public String T() {
        return "Network";
    }

    @Override
    public int U() {
        // Network's entity id is 11 and must stay unique among the entities.
        return 11;
    }

    @Override
    public wj.c_2<Network> v() {
        return idGetter;
    }

    static final class NetworkIdGetter implements wj.c_2<Network> {
        NetworkIdGetter() {
        }

        @Override
        public long a(Network object) {
            return object.getObjBoxId();
        }
    }
}
