/*
 * Creates the PlaybackTokenProvider from the media API, session store, DAO registry and build
 * info, passing each by name so a reordered constructor cannot swap them.
 */
package app.di2

import app.api.MediaApi
import app.auth4.SessionStore
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.stream.token.PlaybackTokenProvider

object ConfigModule {
    fun createContentRepository(
        apiClient: MediaApi,
        accessSettings: SessionStore,
        daoRegistry: DaoRegistry,
        buildInfo: BuildInfo
    ): PlaybackTokenProvider = PlaybackTokenProvider(
        apiClient = apiClient, accessSettings = accessSettings, daoRegistry = daoRegistry,
        buildInfo = buildInfo
    )
}
