/*
 * Syncs page content from the media API into the local database, bound to a lifecycle. Three entry
 * points build RxJava Singles: a forced fresh sync that refreshes DMA data and wipes the database,
 * a full sync for one menu, and a partial sync for chosen rows. Each chain passes data through
 * Function steps, each consuming the previous step's output, and delivers the resulting Page on
 * the main thread to the base class subscriber. All subscriptions share one CompositeDisposable
 * that the lifecycle callbacks clear, dispose and recreate.
 */
package app.playback8

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.dto.dma.Dma
import com.renvivex.network.data.sync.ks.transactions.HighlightsRetryRegistry
import com.renvivex.network.data.sync.ks.transactions.PartialUpdateHighlightsFunction
import app.api.MediaApi
import app.support2.ResourceRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.cache.objectbox.DaoRegistry
import app.navigation2.LeftNavPersistence
import app.preferences.AppSettings
import app.preferences.PromptableSession
import app.image2.ImageLoader
import ads.freewheel.AdParamsManager
import config.ConfigStore
import app.build.BuildInfo
import app.content.sync.PageSyncer
import logging.Logger
import app.retry2.RetryWithDelay
import app.page.transform.PageTransformer
import pagesync.PageSyncTransaction as BaseTransaction

class PageSyncTransaction(
    private val videoApiClient: MediaApi,
    private val daoRegistry: DaoRegistry,
    private val appSettings: AppSettings,
    private val uvpConfigManager: ConfigStore?,
    private val resourceRepository: ResourceRepository,
    private val pageSync: PageSyncer,
    private val adRepo: AdParamsManager,
    private val promptSettings: PromptableSession,
    simpleCache: app.cache.PageCache,
    private val imagePreloader: ImageLoader,
    private val leftNavPersistence: LeftNavPersistence,
    private val buildInfo: BuildInfo
) : BaseTransaction(), DefaultLifecycleObserver {

    /**
     * One transformer instance is shared by the update steps of all three chains.
     */
    private val syncTransformer = PageTransformer(resourceRepository, buildInfo, appSettings)
    /**
     * A var, because a disposed CompositeDisposable cannot hold new work and must be replaced.
     */
    private var disposables = CompositeDisposable()
    /**
     * Tracks rows whose highlights need a retry; full syncs clear it first, while partial syncs
     * load it from the cache and add its row ids to the request.
     */
    private val highlightsRetryRegistry = HighlightsRetryRegistry(simpleCache)

    override fun onCreate(owner: LifecycleOwner) {
        logMessage("[CSV-5810] PageSyncTransaction onCreate here")
        // The container is recreated only after onDestroy disposed it; after a plain onStop the
        // cleared container is still usable.
        if (disposables.isDisposed) disposables = CompositeDisposable()
    }

    override fun onStop(owner: LifecycleOwner) {
        logMessage("[CSV-5810] PageSyncTransaction onStop here")
        // clear cancels running syncs but leaves the container open for onStart.
        disposables.clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logMessage("[CSV-5810] PageSyncTransaction onDestroy here")
        // Anything added to a disposed container is disposed at once, which is why onCreate and
        // onStart replace it.
        disposables.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        logMessage("[CSV-5810] PageSyncTransaction onStart here")
        if (disposables.isDisposed) disposables = CompositeDisposable()
    }

    /**
     * Fully resets local data: clears the retry registry, fetches DMA info, wipes all stored
     * entities, saves the DMA settings, then refetches the home menu catalog through the full
     * update chain.
     */
    fun forceFreshCatalog() {
        logMessage("[CSV-5810] PageSyncTransaction forceFreshCatalog here")
        // A failed DMA request becomes an empty Dma, so the wipe and the catalog fetch still
        // happen.
        val dmaSyncSingle = highlightsRetryRegistry.clear().onErrorComplete().andThen(
            videoApiClient.getDma()
        ).onErrorReturnItem(Dma())
            .flatMap { dma ->
                daoRegistry.databaseOperations.runInTransaction {
                    daoRegistry.databaseOperations.clearAll()
                }
                // takeIf turns blank values into null, so a dmaId of " " is stored as null.
                appSettings.setDmaId(dma.dmaId?.takeIf { it.isNotBlank() })
                appSettings.setDmaDaiOptIn(dma.dmaDaiOptIn?.takeIf { it.isNotBlank() })
                appSettings.setDmaRegion(dma.region?.takeIf { it.isNotBlank() })
                appSettings.setDmaCountry(dma.country?.takeIf { it.isNotBlank() })
                appSettings.setDmaMarket(dma.dmaMarket?.takeIf { it.isNotBlank() })
                // The request reads the DMA values just saved and is resubscribed under
                // RetryWithDelay when it fails.
                videoApiClient.getCatalog(
                    buildInfo.homeMenuId, appSettings.getDmaId(), appSettings.getDmaDaiOptIn(), appSettings.getDmaMarket()
                ).retryWhen(RetryWithDelay(5, 6))
            }.subscribeOn(Schedulers.io())
            .map(AppPropertiesFunction(uvpConfigManager, adRepo, promptSettings, appSettings))
            .map(ImagePreloadFunction(resourceRepository, imagePreloader))
            .flatMap(SegmentTitlesFromCatalogFunction(videoApiClient, appSettings))
            .map(SegmentTitlesUpdater(daoRegistry, appSettings))
            .map(SettingsPageUpdater(daoRegistry, pageSync, syncTransformer))
            .map(LeaguesPageUpdater(daoRegistry, pageSync, syncTransformer))
            .map(PageUpdateFunction(daoRegistry, pageSync, syncTransformer))
            .map(LeftNavUpdateFunction(leftNavPersistence))
            .flatMap(FullHighlightsFunction(videoApiClient, highlightsRetryRegistry))
            .map(FullPageUpdateFunction(daoRegistry.searchDao, syncTransformer))
            .map { syncData ->
                pageSync.syncPage(syncData.page, syncData.transformResult)
                // Here the page sync runs outside a transaction, and database operations are
                // closed before the page is delivered.
                daoRegistry.databaseOperations.close()
                syncData.page
            }.observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            dmaSyncSingle.subscribeWith(BaseTransaction.PageSyncSubscriber(this, disposables))
        )
    }

    /**
     * A null dma falls back to the stored DMA id, while dmaDaiOptIn is sent exactly as given.
     */
    fun fullPageSync(menuId: String, dma: String? = null, dmaDaiOptIn: String? = null) {
        logMessage("[CSV-5810] PageSyncTransaction fullPageSync here")
        val contentSyncSingle = createFullPageSyncSingle(menuId, dma, dmaDaiOptIn)
            .map { page ->
                daoRegistry.databaseOperations.close()
                page
            }.observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            contentSyncSingle.subscribeWith(BaseTransaction.PageSyncSubscriber(this, disposables))
        )
    }

    /**
     * Syncs the rows named in rowUpdates plus any pending highlight retries; the result is
     * delivered the same way as a full sync.
     */
    fun partialSync(menuId: String, rowUpdates: ChannelUpdateGroup) {
        logMessage("[CSV-5810] PageSyncTransaction partialSync here")
        val channelSingle = createPartialPageSyncSingle(menuId, rowUpdates)
            .map { page ->
                daoRegistry.databaseOperations.close()
                page
            }.observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            channelSingle.subscribeWith(BaseTransaction.PageSyncSubscriber(this, disposables))
        )
    }

    /**
     * Same update chain as forceFreshCatalog but without the DMA fetch and wipe; menuId is passed
     * on so the stored page keeps the requested menu.
     */
    private fun createFullPageSyncSingle(
        menuId: String,
        dma: String?,
        dmaDaiOptIn: String?
    ): Single<Page> {
        logMessage("[CSV-5810] PageSyncTransaction createFullPageSyncSingle here")
        return highlightsRetryRegistry.clear().onErrorComplete().andThen(
            videoApiClient.getCatalog(menuId, dma ?: appSettings.getDmaId(), dmaDaiOptIn, appSettings.getDmaMarket())
        ).subscribeOn(Schedulers.io())
            .map(AppPropertiesFunction(uvpConfigManager, adRepo, promptSettings, appSettings))
            .map(ImagePreloadFunction(resourceRepository, imagePreloader))
            .flatMap(SegmentTitlesFromCatalogFunction(videoApiClient, appSettings))
            .map(SegmentTitlesUpdater(daoRegistry, appSettings))
            .map(SettingsPageUpdater(daoRegistry, pageSync, syncTransformer))
            .map(LeaguesPageUpdater(daoRegistry, pageSync, syncTransformer))
            .map(PageUpdateFunction(daoRegistry, pageSync, syncTransformer))
            .map(LeftNavUpdateFunction(leftNavPersistence))
            .flatMap(FullHighlightsFunction(videoApiClient, highlightsRetryRegistry))
            .map(FullPageUpdateFunction(daoRegistry.searchDao, syncTransformer, menuId))
            .map { syncData ->
                daoRegistry.databaseOperations.runInTransaction {
                    // Syncing the page and marking settings as synced run in one database
                    // transaction.
                    pageSync.syncPage(syncData.page, syncData.transformResult)
                    daoRegistry.settingsDao.onPageSynced()
                }
                syncData.page
            }
    }

    /**
     * Loads pending retries, merges their row ids with the requested ones, fetches only those
     * rows, resolves segment titles from the DAO, then maps and applies channel updates before
     * storing the page record.
     */
    private fun createPartialPageSyncSingle(
        menuId: String,
        rowIdsAndTokens: ChannelUpdateGroup
    ): Single<Page> = highlightsRetryRegistry.loadFromCache().onErrorComplete().andThen(
        Single.fromCallable { mergeRowIdsAndTokens(rowIdsAndTokens) }
    ).flatMap { rowIds ->
        videoApiClient.getCatalogRows(
            menuId,
            rowIds,
            appSettings.getDmaId(),
            appSettings.getDmaDaiOptIn(),
            appSettings.getDmaMarket()
        )
    }.map { ApiResponseGroup(it) }.flatMap(
        SegmentTitlesFromDaoFunction(
            videoApiClient,
            daoRegistry,
            appSettings
        )
    ).map(SegmentTitlesUpdater(daoRegistry, appSettings)).map(ChannelLookupMapper(daoRegistry))
        .flatMap(
            PartialUpdateHighlightsFunction(
                videoApiClient, daoRegistry, highlightsRetryRegistry, buildInfo
            )
        ).map(ChannelUpdatesApplier(daoRegistry, rowIdsAndTokens))
        .map(PartialPageUpdateFunction(daoRegistry, syncTransformer)).map { syncData ->
            daoRegistry.searchDao.put(syncData.page)
            // Only the changed channels are synced here, not the whole page as in a full sync.
            pageSync.syncChannels(syncData.transformResult)
            syncData.page
        }.subscribeOn(Schedulers.io())

    /**
     * The set drops duplicates while keeping insertion order: requested rows [a, b] plus retry
     * rows [b, c] give [a, b, c].
     */
    private fun mergeRowIdsAndTokens(rowIdsAndTokens: ChannelUpdateGroup): List<String> =
        mutableSetOf<String>().apply {
            addAll(rowIdsAndTokens.rowIdsForApiLookup)
            addAll(highlightsRetryRegistry.getRowIds())
        }.toList()

    private fun logMessage(msg: String) {
        Logger.log(msg)
    }
}
