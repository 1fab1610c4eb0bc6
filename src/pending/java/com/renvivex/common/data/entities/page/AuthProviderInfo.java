package com.renvivex.common.data.entities.page;

import io.objectbox.h_2;

/**
 * Entity metadata for AuthProvider: property list, names, cursor factory and id access, all held
 * in static singletons.
 */
public final class AuthProviderInfo implements io.objectbox.d_2<AuthProvider> {
    static final AuthProviderIdGetter idGetter = new AuthProviderIdGetter();
    public static final Class<AuthProvider> entityClass = AuthProvider.class;
    public static final wj.b_2<AuthProvider> cursorFactory = new AuthProviderCursor.AuthProviderCursorFactory();
    public static final AuthProviderInfo INSTANCE = new AuthProviderInfo();
    /**
     * The id property is a long named "_objBoxId" and flagged as the id; every getter below reads
     * that same field.
     */
    public static final h_2<AuthProvider> idProperty = new h_2<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final h_2<AuthProvider> nameProperty = new h_2<>(INSTANCE, 1, 2, String.class, "name");
    public static final h_2<AuthProvider> secondScreenUrlProperty = new h_2<>(INSTANCE, 2, 3, String.class, "secondScreenUrl");
    public static final h_2<AuthProvider> providerUrlProperty = new h_2<>(INSTANCE, 3, 4, String.class, "providerUrl");
    public static final h_2<AuthProvider> keyProperty = new h_2<>(INSTANCE, 4, 5, String.class, "key");
    /**
     * The order must match the index argument of each property (0 to 4), since that index is the
     * position in this array.
     */
    public static final h_2<AuthProvider>[] allProperties = new h_2[]{idProperty, nameProperty, secondScreenUrlProperty, providerUrlProperty, keyProperty};
    public static final h_2<AuthProvider> primaryProperty = idProperty;

    @Override
    public h_2<AuthProvider>[] A() {
        return allProperties;
    }

    @Override
    public Class<AuthProvider> C() {
        return entityClass;
    }

    @Override
    public String H() {
        return "AuthProvider";
    }

    @Override
    public wj.b_2<AuthProvider> J() {
        return cursorFactory;
    }

    @Override
    public String T() {
        return "AuthProvider";
    }

    @Override
    public int U() {
        // Fixed entity id for AuthProvider; it must stay unique among the entity infos, as Channel
        // uses 1 and Page uses 9.
        return 12;
    }

    @Override
    public wj.c_2<AuthProvider> v() {
        return idGetter;
    }

    static final class AuthProviderIdGetter implements wj.c_2<AuthProvider> {
        AuthProviderIdGetter() {
        }

        @Override
        public long a(AuthProvider object) {
            return object.getObjBoxId();
        }
    }
}
