/*
 * Describes the AuthProvider entity to ObjectBox. One shared INSTANCE carries the property table,
 * the id getter and the cursor factory that the store uses to read and write AuthProvider rows.
 * Each Property records four things: its position in allProperties, its id in the store model, its
 * Java type and its name. Cursors pass that model id to the store, so the ids must stay in step
 * with the model.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.Property;

public final class AuthProviderInfo implements io.objectbox.EntityInfo<AuthProvider> {
    static final AuthProviderIdGetter idGetter = new AuthProviderIdGetter();
    public static final Class<AuthProvider> entityClass = AuthProvider.class;
    public static final io.objectbox.internal.CursorFactory<AuthProvider> cursorFactory = new AuthProviderCursor.AuthProviderCursorFactory();
    /**
     * INSTANCE must be created before the Property fields below, since each one takes it as its
     * owning entity; moving this line down would hand them null during static initialisation.
     */
    public static final AuthProviderInfo INSTANCE = new AuthProviderInfo();
    /**
     * Ordinal 0 and model id 1; the true flag marks it as the id, stored under the name _objBoxId.
     */
    public static final Property<AuthProvider> idProperty = new Property<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final Property<AuthProvider> nameProperty = new Property<>(INSTANCE, 1, 2, String.class, "name");
    public static final Property<AuthProvider> secondScreenUrlProperty = new Property<>(INSTANCE, 2, 3, String.class, "secondScreenUrl");
    public static final Property<AuthProvider> providerUrlProperty = new Property<>(INSTANCE, 3, 4, String.class, "providerUrl");
    public static final Property<AuthProvider> keyProperty = new Property<>(INSTANCE, 4, 5, String.class, "key");
    public static final Property<AuthProvider>[] allProperties = new Property[]{idProperty, nameProperty, secondScreenUrlProperty, providerUrlProperty, keyProperty};
    public static final Property<AuthProvider> primaryProperty = idProperty;

    @Override
    public Property<AuthProvider>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<AuthProvider> getIdProperty() {
        return primaryProperty;
    }

    @Override
    public Class<AuthProvider> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "AuthProvider";
    }

    @Override
    public io.objectbox.internal.CursorFactory<AuthProvider> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "AuthProvider";
    }

    @Override
    public int getEntityId() {
        return 12;
    }

    @Override
    public io.objectbox.internal.IdGetter<AuthProvider> getIdGetter() {
        return idGetter;
    }

    static final class AuthProviderIdGetter implements io.objectbox.internal.IdGetter<AuthProvider> {
        AuthProviderIdGetter() {
        }

        @Override
        public long getId(AuthProvider object) {
            return object.getObjBoxId();
        }
    }
}
