/*
 * Factory functions that wire the access API: settings built from build info and the session store
 * configure an AccessApi client, and that client goes with the same store into AccessRepository.
 * Because of this chain, the settings must be created before the client, and the client before the
 * repository.
 */
package app.di2

import app.access.AccessApi
import app.access.AccessConfig
import app.auth3.AccessRepository
import app.auth4.SessionStore
import app.build.BuildInfo
import logging.Logger
import okhttp3.OkHttpClient

object ApiClientModule {

    fun createApiClient(apiClientSettings: AccessConfig, okHttpClient: OkHttpClient) =
        AccessApi(apiClientSettings, okHttpClient)

    fun createApiClientSettings(accessSettings: SessionStore, buildInfo: BuildInfo): AccessConfig =
        AccessApiClientSettings(buildInfo.isLoggingEnabled(), buildInfo.getUserAgent(), accessSettings, buildInfo)

    fun createAccessRepository(accessSettings: SessionStore, apiClient: AccessApi) =
        AccessRepository(accessSettings, apiClient)

    class AccessApiClientSettings(
        private val loggingEnabled: Boolean,
        userAgent: String,
        private val accessSettings: SessionStore,
        buildInfo: BuildInfo
    ) : AccessConfig(
        loggingEnabled, userAgent, "", "", buildInfo.getApiHost(), buildInfo.getAppVersion()
    ) {
        // Read from the session store on every access, so a client id stored after construction
        // still takes effect. A null id is returned as an empty string.
        override val clientId: String get() {
            Logger.debug("clientID: %s", accessSettings.clientId.orEmpty())
            return accessSettings.clientId.orEmpty()
        }

        override val clientKey: String get() {
            // The secret itself is never written to the log
            Logger.debug("client secret: %s", if (accessSettings.clientSecret.isNullOrEmpty()) "" else "***")
            return accessSettings.clientSecret.orEmpty()
        }

        override val enableLogging: Boolean get() {
            return loggingEnabled
        }
    }
}
