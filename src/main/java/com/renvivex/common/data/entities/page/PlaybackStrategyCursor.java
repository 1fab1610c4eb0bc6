/*
 * Writes PlaybackStrategy entities: nine optional string properties are passed to three native
 * collect calls of four, four and one. Each null value passes 0 instead of its property id. Only
 * the final call carries the entity's id, and its returned row id is stored back on the entity.
 */
package com.renvivex.common.data.entities.page;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PlaybackStrategyCursor extends Cursor<PlaybackStrategy> {
    /**
     * The id getter and the nine property ids are looked up once from PlaybackStrategyInfo. Four
     * of the ids belong to the playback-matrix strings.
     */
    private final static PlaybackStrategyInfo.PlaybackStrategyIdGetter ID_GETTER = PlaybackStrategyInfo.idGetter;
    private final static int PROP_NAME = PlaybackStrategyInfo.nameProperty.id;
    private final static int PROP_HOST = PlaybackStrategyInfo.hostProperty.id;
    private final static int PROP_KEY = PlaybackStrategyInfo.keyProperty.id;
    private final static int PROP_TOKEN_URL = PlaybackStrategyInfo.tokenUrlProperty.id;
    private final static int PROP_LICENSE_URL = PlaybackStrategyInfo.licenseUrlProperty.id;
    private final static int PROP_PLAYBACK_MATRIX_NO_AUTH = PlaybackStrategyInfo.playbackMatrixNoAuthProperty.id;
    private final static int PROP_PLAYBACK_MATRIX_SUBSCRIPTION = PlaybackStrategyInfo.playbackMatrixSubscriptionProperty.id;
    private final static int PROP_PLAYBACK_MATRIX_MVPD = PlaybackStrategyInfo.playbackMatrixMvpdProperty.id;
    private final static int PROP_PLAYBACK_MATRIX_BOTH = PlaybackStrategyInfo.playbackMatrixBothProperty.id;

    @Override
    public long getId(PlaybackStrategy entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(PlaybackStrategy entity) {
        String name = entity.getName();
        // Each string below pairs with its property id, or with 0 when the value is null.
        int nameOffset = name != null ? PROP_NAME : 0;
        String host = entity.getHost();
        int hostOffset = host != null ? PROP_HOST : 0;
        String key = entity.getKey();
        int keyOffset = key != null ? PROP_KEY : 0;
        String tokenUrl = entity.getTokenUrl();
        int tokenUrlOffset = tokenUrl != null ? PROP_TOKEN_URL : 0;

        // The first call uses flag 1 and id 0: name, host, key and tokenUrl.
        collect400000(cursor, 0, 1, nameOffset, name, hostOffset, host, keyOffset, key, tokenUrlOffset, tokenUrl);
        String licenseUrl = entity.getLicenseUrl();
        int licenseUrlOffset = licenseUrl != null ? PROP_LICENSE_URL : 0;
        String playbackMatrixNoAuth = entity.getPlaybackMatrixNoAuth();
        int playbackMatrixNoAuthOffset = playbackMatrixNoAuth != null ? PROP_PLAYBACK_MATRIX_NO_AUTH : 0;
        String playbackMatrixSubscription = entity.getPlaybackMatrixParamountPlus();
        int playbackMatrixSubscriptionOffset = playbackMatrixSubscription != null ? PROP_PLAYBACK_MATRIX_SUBSCRIPTION : 0;
        String playbackMatrixMvpd = entity.getPlaybackMatrixMvpd();
        int playbackMatrixMvpdOffset = playbackMatrixMvpd != null ? PROP_PLAYBACK_MATRIX_MVPD : 0;

        // The middle call uses flag 0: licenseUrl and three of the four playback-matrix strings.
        collect400000(cursor, 0, 0, licenseUrlOffset, licenseUrl, playbackMatrixNoAuthOffset, playbackMatrixNoAuth, playbackMatrixSubscriptionOffset, playbackMatrixSubscription, playbackMatrixMvpdOffset, playbackMatrixMvpd);
        String playbackMatrixBoth = entity.getPlaybackMatrixBoth();
        int playbackMatrixBothOffset = playbackMatrixBoth != null ? PROP_PLAYBACK_MATRIX_BOTH : 0;

        // The final call uses flag 2: playbackMatrixBoth with the entity's id. The id returned
        // becomes the entity's row id.
        long rowId = collect313311(cursor, entity.getDbId(), 2, playbackMatrixBothOffset, playbackMatrixBoth, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setDbId(rowId);
        return rowId;
    }

    public PlaybackStrategyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlaybackStrategyInfo.INSTANCE, boxStore);
    }

    /**
     * Creates PlaybackStrategyCursor instances.
     */
    static final class PlaybackStrategyCursorFactory implements io.objectbox.internal.CursorFactory<PlaybackStrategy> {
        @Override
        public Cursor<PlaybackStrategy> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new PlaybackStrategyCursor(tx, cursor, store);
        }
    }
}
