/*
 * Builds the network-facing objects. The analytics and media API clients are built on the shared
 * OkHttpClient and BuildInfo. A Glide-backed image loader is also created. PageSyncTransaction is
 * assembled from the media API, storage, settings, config, ad, cache, image and navigation
 * collaborators. The media API client is one of its inputs, so it must be provided before the page
 * sync transaction.
 */
package app.di

import android.content.Context
import ads.freewheel.AdParamsManager
import app.api.AnalyticsApiClient
import app.api.ApiProviderImpl
import app.api.MediaApi
import app.api.MediaApiClient
import app.cache.PageCache
import app.cache.objectbox.DaoRegistry
import app.content.sync.PageSyncer
import app.image2.GlideImageLoader
import app.image2.ImageLoader
import app.navigation2.LeftNavPersistence
import app.playback8.PageSyncTransaction
import app.preferences.AppSettings
import app.preferences.PromptableSession
import config.ConfigStore
import app.support2.ResourceRepository
import app.build.BuildInfo
import okhttp3.OkHttpClient

object NetworkModule {
    fun provideAnalyticsApiClient(
        okHttpClient: OkHttpClient,
        buildInfo: BuildInfo,
    ): AnalyticsApiClient {
        // ApiProviderImpl is returned under the AnalyticsApiClient type, so callers see only that
        // interface.
        return ApiProviderImpl(okHttpClient, buildInfo)
    }

    fun provideHomeRepository(
        apiClient: MediaApi,
        daoRegistry: DaoRegistry,
        uvpConfigManager: ConfigStore,
        appSettings: AppSettings,
        resourceRepository: ResourceRepository,
        pageSync: PageSyncer,
        adRepo: AdParamsManager,
        promptSettings: PromptableSession,
        simpleCache: PageCache,
        imagePreloader: ImageLoader,
        leftNavPersistence: LeftNavPersistence,
        buildInfo: BuildInfo,
    ): PageSyncTransaction {
        // The constructor wants appSettings before uvpConfigManager, the reverse of this method's
        // parameter order, and each argument is matched by position.
        return PageSyncTransaction(
            apiClient,
            daoRegistry,
            appSettings,
            uvpConfigManager,
            resourceRepository,
            pageSync,
            adRepo,
            promptSettings,
            simpleCache,
            imagePreloader,
            leftNavPersistence,
            buildInfo
        )
    }

    fun provideImagePreloader(context: Context): ImageLoader {
        return GlideImageLoader(context)
    }


    fun provideVideoServicesApi(
        okHttpClient: OkHttpClient,
        appSettings: AppSettings,
        buildInfo: BuildInfo,
    ): MediaApi {
        // Both the main API host and the geo API host come from BuildInfo, which is also passed
        // whole as the last argument.
        return MediaApiClient(
            buildInfo.apiHost,
            buildInfo.geoApiHost,
            okHttpClient,
            appSettings,
            buildInfo
        )
    }
}
