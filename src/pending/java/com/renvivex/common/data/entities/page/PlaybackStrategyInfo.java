package com.renvivex.common.data.entities.page;

import io.objectbox.h_2;

/**
 * Entity metadata for PlaybackStrategy: host, key, token and license URLs, plus four playback
 * matrix strings.
 */
public final class PlaybackStrategyInfo implements io.objectbox.d_2<PlaybackStrategy> {
    static final PlaybackStrategyIdGetter idGetter = new PlaybackStrategyIdGetter();
    public static final Class<PlaybackStrategy> entityClass = PlaybackStrategy.class;
    public static final wj.b_2<PlaybackStrategy> cursorFactory = new PlaybackStrategyCursor.PlaybackStrategyCursorFactory();
    public static final PlaybackStrategyInfo INSTANCE = new PlaybackStrategyInfo();
    public static final h_2<PlaybackStrategy> idProperty = new h_2<>(INSTANCE, 0, 1, Long.TYPE, "_objBoxId", true, "_objBoxId");
    public static final h_2<PlaybackStrategy> nameProperty = new h_2<>(INSTANCE, 1, 2, String.class, "name");
    public static final h_2<PlaybackStrategy> hostProperty = new h_2<>(INSTANCE, 2, 3, String.class, "host");
    public static final h_2<PlaybackStrategy> keyProperty = new h_2<>(INSTANCE, 3, 4, String.class, "key");
    public static final h_2<PlaybackStrategy> tokenUrlProperty = new h_2<>(INSTANCE, 4, 5, String.class, "tokenUrl");
    public static final h_2<PlaybackStrategy> licenseUrlProperty = new h_2<>(INSTANCE, 5, 6, String.class, "licenseUrl");
    public static final h_2<PlaybackStrategy> playbackMatrixNoAuthProperty = new h_2<>(INSTANCE, 6, 7, String.class, "playbackMatrixNoAuth");
    /**
     * The field is playbackMatrixSubscription but the stored name is
     * "playbackMatrixParamountPlus"; keep that name so existing stored values still map to this
     * field.
     */
    public static final h_2<PlaybackStrategy> playbackMatrixSubscriptionProperty = new h_2<>(INSTANCE, 7, 8, String.class, "playbackMatrixParamountPlus");
    public static final h_2<PlaybackStrategy> playbackMatrixMvpdProperty = new h_2<>(INSTANCE, 8, 9, String.class, "playbackMatrixMvpd");
    public static final h_2<PlaybackStrategy> playbackMatrixBothProperty = new h_2<>(INSTANCE, 9, 10, String.class, "playbackMatrixBoth");
    /**
     * Array order follows the index argument, 0 to 9; property ids run from 1 to 10.
     */
    public static final h_2<PlaybackStrategy>[] allProperties = new h_2[]{idProperty, nameProperty, hostProperty, keyProperty, tokenUrlProperty, licenseUrlProperty, playbackMatrixNoAuthProperty, playbackMatrixSubscriptionProperty, playbackMatrixMvpdProperty, playbackMatrixBothProperty};
    public static final h_2<PlaybackStrategy> primaryProperty = idProperty;

    @Override
    public h_2<PlaybackStrategy>[] A() {
        return allProperties;
    }

    @Override
    public Class<PlaybackStrategy> C() {
        return entityClass;
    }

    @Override
    public String H() {
        return "PlaybackStrategy";
    }

    @Override
    public wj.b_2<PlaybackStrategy> J() {
        return cursorFactory;
    }

    @Override
    public String T() {
        return "PlaybackStrategy";
    }

    @Override
    public int U() {
        // PlaybackStrategy's entity id is 15.
        return 15;
    }

    @Override
    public wj.c_2<PlaybackStrategy> v() {
        return idGetter;
    }

    static final class PlaybackStrategyIdGetter implements wj.c_2<PlaybackStrategy> {
        PlaybackStrategyIdGetter() {
        }

        @Override
        public long a(PlaybackStrategy object) {
            return object.getObjBoxId();
        }
    }
}
