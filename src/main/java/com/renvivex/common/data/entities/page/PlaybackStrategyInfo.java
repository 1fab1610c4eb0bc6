/*
 * Lists the columns of a PlaybackStrategy for ObjectBox: a name, host, key, token and license
 * URLs, and four playback matrix strings. There is one matrix string for each access case the
 * fields name: no auth, subscription, MVPD and both. All ten properties sit in one allProperties
 * array by ordinal. INSTANCE, the id getter and the cursor factory let the store build
 * PlaybackStrategyCursor objects for reads and writes.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.Property;

public final class PlaybackStrategyInfo implements io.objectbox.EntityInfo<PlaybackStrategy> {
    static final PlaybackStrategyIdGetter idGetter = new PlaybackStrategyIdGetter();
    public static final Class<PlaybackStrategy> entityClass = PlaybackStrategy.class;
    public static final io.objectbox.internal.CursorFactory<PlaybackStrategy> cursorFactory = new PlaybackStrategyCursor.PlaybackStrategyCursorFactory();
    /**
     * Must be built before the Property fields, each of which takes it as its entity.
     */
    public static final PlaybackStrategyInfo INSTANCE = new PlaybackStrategyInfo();
    public static final Property<PlaybackStrategy> idProperty = new Property<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final Property<PlaybackStrategy> nameProperty = new Property<>(INSTANCE, 1, 2, String.class, "name");
    public static final Property<PlaybackStrategy> hostProperty = new Property<>(INSTANCE, 2, 3, String.class, "host");
    public static final Property<PlaybackStrategy> keyProperty = new Property<>(INSTANCE, 3, 4, String.class, "key");
    public static final Property<PlaybackStrategy> tokenUrlProperty = new Property<>(INSTANCE, 4, 5, String.class, "tokenUrl");
    public static final Property<PlaybackStrategy> licenseUrlProperty = new Property<>(INSTANCE, 5, 6, String.class, "licenseUrl");
    public static final Property<PlaybackStrategy> playbackMatrixNoAuthProperty = new Property<>(INSTANCE, 6, 7, String.class, "playbackMatrixNoAuth");
    /**
     * The name string given here does not follow this field's name, so look for the entity member
     * and the stored column under that string. Renaming this Java field alone leaves storage
     * unchanged.
     */
    public static final Property<PlaybackStrategy> playbackMatrixSubscriptionProperty = new Property<>(INSTANCE, 7, 8, String.class, "playbackMatrixParamountPlus");
    public static final Property<PlaybackStrategy> playbackMatrixMvpdProperty = new Property<>(INSTANCE, 8, 9, String.class, "playbackMatrixMvpd");
    public static final Property<PlaybackStrategy> playbackMatrixBothProperty = new Property<>(INSTANCE, 9, 10, String.class, "playbackMatrixBoth");
    /**
     * Ordinals and model ids line up here, 0 to 9 against 1 to 10, unlike in Channel or Network.
     * Keep new properties at the end with the next number of each.
     */
    public static final Property<PlaybackStrategy>[] allProperties = new Property[]{idProperty, nameProperty, hostProperty, keyProperty, tokenUrlProperty, licenseUrlProperty, playbackMatrixNoAuthProperty, playbackMatrixSubscriptionProperty, playbackMatrixMvpdProperty, playbackMatrixBothProperty};
    public static final Property<PlaybackStrategy> primaryProperty = idProperty;

    @Override
    public Property<PlaybackStrategy>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<PlaybackStrategy> getIdProperty() {
        return primaryProperty;
    }

    @Override
    public Class<PlaybackStrategy> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "PlaybackStrategy";
    }

    @Override
    public io.objectbox.internal.CursorFactory<PlaybackStrategy> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "PlaybackStrategy";
    }

    @Override
    public int getEntityId() {
        return 15;
    }

    @Override
    public io.objectbox.internal.IdGetter<PlaybackStrategy> getIdGetter() {
        return idGetter;
    }

    static final class PlaybackStrategyIdGetter implements io.objectbox.internal.IdGetter<PlaybackStrategy> {
        PlaybackStrategyIdGetter() {
        }

        @Override
        public long getId(PlaybackStrategy object) {
            return object.getObjBoxId();
        }
    }
}
