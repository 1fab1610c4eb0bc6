/*
 * Wires the pass authentication stack: settings assembled from app settings and build info
 * configure an AuthApiClient. PassAuthorizer then uses that client together with the DAO registry
 * and the key pair provider.
 */
package app.di2

import api.auth.ApiClientSettings
import api.auth.AuthApiClient
import api.auth.Environment
import app.auth3.PassAuthorizer
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.preferences.AppSettings
import keypair.KeyPairProvider
import okhttp3.OkHttpClient

object PassModule {

    fun createPassApiClient(
        apiClientSettings: ApiClientSettings,
        okHttpClient: OkHttpClient
    ): AuthApiClient {
        return AuthApiClient(settings = apiClientSettings, okHttpClient = okHttpClient)
    }

    /**
     * The environment is looked up by name through Environment.fromName and the device id comes
     * from app settings. Every other value comes from build info, in the constructor's positional
     * order.
     */
    fun createPassApiClientSettings(
        appSettings: AppSettings,
        buildInfo: BuildInfo
    ) = ApiClientSettings(
        Environment.fromName(buildInfo.getEnvironmentName()),
        appSettings.getDeviceId(),
        buildInfo.getPassClientName(),
        buildInfo.getPassClientVersion(),
        buildInfo.isLoggingEnabled(),
        buildInfo.getUserAgent(),
        buildInfo.getPassHost()
    )

    fun createPassRepository(
        passApiClient: AuthApiClient,
        daoRegistry: DaoRegistry,
        keyRing: KeyPairProvider,
    ): PassAuthorizer = PassAuthorizer(
        passApiClient = passApiClient,
        daoRegistry = daoRegistry,
        keyRing = keyRing
    )
}
