/*
 * Builds PageFetcher and PageLoader factories that turn a page id into a PollingSession. Both
 * factories return one shared no-op session when BuildInfo reports polling disabled; otherwise
 * each fetchPage call builds a new PollerLifecycleObserver or PageSyncSession respectively from
 * the same API client, DAO registry, transaction and settings.
 */
package app.pageupdate.factory

import app.api.MediaApi
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import pages.PageFetcher
import pages.PageLoader
import pagesync.PageSyncSession
import app.pagesync.PollerLifecycleObserver
import app.polling.PollingSession
import app.preferences.AppSettings
import app.playback8.PageSyncTransaction

/**
 * Holds factories to create page updating session
 * using the abstraction.
 */
object PageUpdateSessionFactory {
    /**
     * A single instance whose start, pause and finish hooks do nothing, so callers can drive it
     * like a real session; every disabled-polling request gets this same object.
     */
    private val noOpSession = object : PollingSession() {
        override fun onStart() {}
        
        override fun onPause() {}
        
        override fun onFinish() {}
    }
    
    @JvmStatic
    fun getNoOpSession(): PollingSession = noOpSession
    
    fun createPollingSessionFactory(
        videoApiClient: MediaApi,
        daoRegistry: DaoRegistry,
        ksPageSyncTransaction: PageSyncTransaction,
        appsSettings: AppSettings,
        buildInfo: BuildInfo
    ): PageFetcher = PollingSessionFactory(
        videoApiClient, daoRegistry, ksPageSyncTransaction,
        appsSettings, buildInfo
    )
    
    fun createPageSyncSessionFactory(
        videoApiClient: MediaApi,
        daoRegistry: DaoRegistry,
        ksPageSyncTransaction: PageSyncTransaction,
        appSettings: AppSettings,
        buildInfo: BuildInfo
    ): PageLoader = PageSyncSessionFactory(
        videoApiClient, daoRegistry, ksPageSyncTransaction,
        appSettings, buildInfo
    )
    
    class PollingSessionFactory(
        
        private val videoApiClient: MediaApi,
        private val daoRegistry: DaoRegistry,
        private val ksPageSyncTransaction: PageSyncTransaction,
        private val appSettings: AppSettings,
        private val buildInfo: BuildInfo
    ) : PageFetcher {
        
        override fun fetchPage(pageId: String): PollingSession =
            if (buildInfo.isPollingDisabled()) {
                getNoOpSession()
            } else {
                PollerLifecycleObserver(
                    pageId,
                    videoApiClient, daoRegistry, ksPageSyncTransaction,
                    appSettings, buildInfo
                )
            }
    }
    
    class PageSyncSessionFactory(
        private val videoApiClient: MediaApi,
        private val daoRegistry: DaoRegistry,
        private val ksPageSyncTransaction: PageSyncTransaction,
        private val appSettings: AppSettings,
        private val buildInfo: BuildInfo
    ) : PageLoader {
        override fun fetchPage(pageId: String): PollingSession =
            if (buildInfo.isPollingDisabled()) {
                getNoOpSession()
            } else {
                // Unlike the polling factory, buildInfo is used here only for the disabled check
                // and is not passed to the session.
                PageSyncSession(
                    pageId,
                    videoApiClient, daoRegistry, ksPageSyncTransaction, appSettings
                )
            }
    }
}
