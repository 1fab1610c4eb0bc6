/*
 * Builds the advertising pieces: an FmsClient configured from build info over the shared OkHttp
 * client, AdvertisingSettings from an Android context, and an AdParamsManager that uses that
 * client.
 */
package app.di2

import android.content.Context
import app.analytics2.AnalyticsProvider
import app.auth4.SessionStore
import app.build.BuildInfo
import app.support2.BuildConfigUtils
import app.preferences.AdvertisingSettings
import app.preferences.AppSettings
import ads.freewheel.AdParamsManager
import fms.client.ClientSettings
import fms.client.FmsClient
import io.objectbox.BoxStore
import okhttp3.OkHttpClient

object ApplicationModule {

    /**
     * boxStore is the fifth parameter here but is passed last to AdParamsManager, so keep the
     * positional order in mind when editing either signature.
     */
    fun createAppRepository(
        apiClient: FmsClient,
        accessSettings: SessionStore,
        advertisingSettings: AdvertisingSettings,
        appSettings: AppSettings,
        boxStore: BoxStore,
        buildInfo: BuildInfo,
        buildConfigUtils: BuildConfigUtils,
        privacy: AnalyticsProvider
    ) = AdParamsManager(
        apiClient,
        accessSettings,
        advertisingSettings,
        appSettings,
        buildInfo,
        buildConfigUtils,
        privacy,
        boxStore
    )

    fun createAdvertisingApiClient(
        okHttpClient: OkHttpClient,
        buildInfo: BuildInfo
    ): FmsClient {
        // Unlike the other values, the fourth setting is a fixed true and is not taken from build
        // info.
        val clientSettings = ClientSettings(
            buildInfo.isLoggingEnabled(),
            buildInfo.getUserAgent(),
            buildInfo.getApiHost(),
            true,
            buildInfo.getAppVersion()
        )
        return FmsClient(clientSettings, okHttpClient)
    }

    fun createAdvertisingSettings(context: Context) = AdvertisingSettings(context)
}
