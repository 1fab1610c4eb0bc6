/*
 * Keeps one stored page in step with the server on a timer that starts at 15 seconds. On each tick
 * it loads the page by pageId and skips it if its id is blank. If a DMA id is stored, it asks for
 * an update diff. If not, it fetches the DMA first, saves it to settings and runs a full sync. The
 * diff's tokens are compared with the page's entityTag and with dataToken, which is kept across
 * ticks, to choose a full sync, a partial sync of changed channels or nothing. A 429 response
 * doubles the interval up to a configured cap, and any later successful response resets it to 15.
 */
package app.pagesync

import app.api.MediaApi
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.support2.ErrorHandler
import timber.log.Timber
import app.playback8.ChannelUpdateGroup
import app.playback8.PageSyncTransaction
import app.polling.PollingTimer
import app.preferences.AppSettings
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.dto.diff.Update
import com.renvivex.common.dto.dma.Dma
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import org.reactivestreams.Publisher
import retrofit2.HttpException
import java.util.concurrent.TimeUnit
import kotlin.math.min

@Suppress("EXPERIMENTAL_API_USAGE")
internal class PageUpdatePoller(val pageId: String,
                                private val syncTransaction: PageSyncTransaction,
                                private val videoApiClient: MediaApi,
                                private val appSettings: AppSettings,
                                private val daoRegistry: DaoRegistry,
                                private val buildInfo: BuildInfo) : PollingTimer(15) {

    /**
     * Last diff data token seen. It starts empty and is replaced after every successful update
     * response, so a partial sync fires only when the token changes between ticks.
     */
    private var dataToken = EMPTY

    override fun createTask(timer: Observable<Long>): Disposable {
        // Errors that reach the subscriber, such as a failed page lookup or a failing full sync on
        // the DMA path, go to ErrorHandler and end this subscription.
        return timer.subscribeOn(Schedulers.io())
                .map { daoRegistry.searchDao.findPage(pageId) ?: Page() }
                .filter(PageHasDataFilter)
                // Without a stored token the DMA is fetched first
                .flatMapCompletable { page -> if (!appSettings.getDmaId().isNullOrBlank()) page.syncPage() else page.fetchDmaPage() }
                .subscribe({ logUpdateComplete() }, PageErrorForwarder(ErrorHandler))
    }

    private fun logUpdateComplete() = Timber.d("Update complete. menu id = %s", pageId)

    private fun Page.syncPage(): Completable {
        // A fresh PollingRetryHandler is built on each call, so its retry count starts at zero
        // every tick. Any error left after retries is dropped by onErrorComplete, and the tick
        // completes quietly.
        return videoApiClient.getUpdate(menuId, appSettings.getDmaId())
                .retryWhen(PollingRetryHandler(this@PageUpdatePoller, appSettings))
                .subscribeOn(Schedulers.io())
                .map { update ->
                    if (15.toLong() != interval) {
                        Timber.d("Restoring Diff API Polling interval")
                        interval = 15
                    }

                    when (resolveUpdateType(update)) {
                        FULL -> {
                            Timber.d("*** Update full")
                            syncTransaction.fullPageSync(menuId)
                        }

                        PARTIAL -> {
                            Timber.d("*** Update partial")

                            val updates = collectUpdates(update)
                            // Skips the sync when filtering leaves no channel to update.
                            if (!updates.isEmpty) {
                                val newDataToken = (update.diff?.dataToken ?: EMPTY)
                                Timber.d("*** old dataToken: %s , \nnew dataToken: %s, rowIds: : %s", dataToken, newDataToken, updates.rowIdsForApiLookup)
                                syncTransaction.partialSync(menuId, updates)
                            }
                        }

                        else -> Timber.d("*** Update none")
                    }

                    // Set even after a full sync or no change. A missing diff resets it to empty.
                    dataToken = update.diff?.dataToken ?: EMPTY
                }.ignoreElement().onErrorComplete()
    }

    /**
     * Keeps diff entries that have both an id and a token, then drops ids not stored for this
     * page, then drops channels whose entityTag already equals the diff token. Example: stored
     * A(t1) and B(t2) with diff A:t1, B:t3, C:t4 leaves only B.
     */
    private fun Page.collectUpdates(update: Update): ChannelUpdateGroup {

        val updateRows = ChannelUpdateGroup()
        val rows = daoRegistry.channelDao.channelsForPage(this)
        val diffTypes = update.diff?.data

        diffTypes?.forEach {
            if (it.id != null && it.token != null) {
                updateRows.addUpdate(it)
            }
        }

        if (buildInfo.isDebug) {
            // Runs only in debug builds. It is called before unknown ids are removed, so it sees
            // the raw diff ids.
            verifyPartialRows(rows, updateRows)
        }

        val rowIdsToDelete = updateRows.rowIdsForDbLookup.minus(rows.map { it.id })

        rowIdsToDelete.forEach { updateRows.removeChannelByDbLookupId(it) }

        rows.forEach {
            val updateToken = updateRows.getUpdateForChannel(it)?.token ?: EMPTY
            if (it.entityTag == updateToken) {
                updateRows.removeChannelByDbLookupId(it.id)
            }
        }

        return updateRows
    }

    /**
     * Only logs. It compares the count of stored channels that have a non-blank tag with the count
     * of diff ids, then checks that each such channel id is in the diff. It stops at the first
     * mismatch.
     */
    private fun verifyPartialRows(knownRows: List<Channel>, updates: ChannelUpdateGroup) {
        val rowIds = updates.rowIdsForDbLookup

        val knownRowsSet = knownRows.filter { it.entityTag.isNotBlank() }

        if (knownRowsSet.size != rowIds.size) {
            Timber.d("***Partials row count does not match existing row count: known - %s ; updates: %s", knownRowsSet.size, rowIds.size)
            return
        }

        knownRowsSet.forEach {
            if (!rowIds.contains(it.id)) {
                Timber.d("***Partials rows does not contain existing row: existing row - %s ; all rows ids %s", it.id, rowIds)
                return
            }
        }
    }

    /**
     * The page tag is checked first, so a full refresh wins over a data change. A null diff gives
     * null tokens, which never equal a non-null entityTag or dataToken. Returning EMPTY falls
     * through to the "none" branch.
     */
    private fun Page.resolveUpdateType(update: Update): String {

        if (entityTag != update.diff?.fullRefreshToken) return FULL
        if (dataToken != update.diff?.dataToken) return PARTIAL
        return EMPTY
    }

    /**
     * A failed DMA request becomes an empty Dma, so no error escapes here. With a non-blank dmaId,
     * the DMA fields are saved and a full sync runs. Otherwise it falls back to syncPage.
     */
    private fun Page.fetchDmaPage(): Completable {
        return videoApiClient.getDma()
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(Dma())
                .flatMapCompletable { dma: Dma ->
                    dma.dmaId?.takeUnless { it.isBlank() }?.let {
                        appSettings.apply {
                            setDmaId(it)
                            setDmaDaiOptIn(dma.dmaDaiOptIn)
                            setDmaRegion(dma.region)
                            setDmaCountry(dma.country)
                            setDmaMarket(dma.dmaMarket)
                        }

                        // The opt-in is read back from settings right after setDmaDaiOptIn stored
                        // it.
                        return@flatMapCompletable Completable.fromAction { syncTransaction.fullPageSync(menuId, it, appSettings.getDmaDaiOptIn()) }
                    }

                    return@flatMapCompletable syncPage()
                }
    }

    /**
     * Drops pages with a blank id, so no request is made for them.
     */
    private object PageHasDataFilter : Predicate<Page> {
        @Throws(Exception::class)
        override fun test(page: Page): Boolean {
            return hasPageContent(page)
        }

        private fun hasPageContent(page: Page): Boolean {
            return !page.id.isBlank()
        }
    }

    private class PageErrorForwarder(private val errorHandler: ErrorHandler) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            errorHandler.handle(throwable)
        }
    }

    /**
     * For retryWhen, emitting an item resubscribes to getUpdate and emitting an error stops.
     * Example: a first IOException retries after 1 second, and a second one errors out. A 429
     * never retries and does not count toward the limit.
     */
    private class PollingRetryHandler(private val poller: PollingTimer, private val appSettings: AppSettings) : Function<Flowable<Throwable>, Publisher<*>> {

        private var retryCount = 0

        @Throws(Exception::class)
        override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> {
            return throwableFlowable.flatMap { throwable: Throwable ->
                return@flatMap if (throwable is HttpException && throwable.code() == 429) {
                    // Too many requests: temporarily reduce polling
                    stretchPollingInterval()

                    Timber.d("429 Error. Not attempting retry.")
                    Flowable.error<Long>(throwable)
                } else {
                    // Retry once after a second, then let the poll resume on schedule
                    Timber.d("Trying to recover")
                    retryCount++
                    if (retryCount <= 1) Flowable.timer(1, TimeUnit.SECONDS) else Flowable.error<Long>(throwable)
                }

            }
        }

        /**
         * Example with a cap of 120: 15 becomes 30, then 60, then 120, and stays at 120.
         */
        private fun stretchPollingInterval() {
            var newInterval = poller.interval * 2
            newInterval = min(newInterval, appSettings.getDiffApiBackoffUpperBound())
            Timber.d("Stretching polling interval: %s", newInterval)
            poller.interval = newInterval
        }
    }

    /**
     * EMPTY marks both a missing token and the "no change" update type.
     */
    companion object {

        private const val FULL = "full"
        private const val PARTIAL = "partial"
        private const val EMPTY = ""
    }
}
