/*
 * Polls segment titles for one page on a timer. Each tick loads the page and skips it if its id is
 * blank. If a stored segment title record has an assetsUrl and segment titles are enabled, it
 * fetches them. When the returned updatedOn differs from the stored one, each page channel with a
 * matching live item is sent for partial sync, and the stored record is replaced. Failures and
 * missing settings end the tick without an error.
 */
package app.pagesync

import app.api.MediaApi
import app.cache.objectbox.DaoRegistry
import app.support2.ErrorHandler
import timber.log.Timber
import app.playback8.ChannelUpdateGroup
import app.playback8.PageSyncTransaction
import app.polling.PollingTimer
import app.preferences.AppSettings
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.SegmentTitle
import com.renvivex.common.dto.diff.DiffType
import com.renvivex.common.dto.segmentTitles.SegmentLiveItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers

@Suppress("EXPERIMENTAL_API_USAGE")
internal class SegmentTitlePoller(val pageId: String,
                                  private val syncTransaction: PageSyncTransaction,
                                  private val videoApiClient: MediaApi,
                                  private val appSettings: AppSettings,
                                  private val daoRegistry: DaoRegistry
) :
    PollingTimer(daoRegistry.tagDao.segmentTitle?.frequency?.toLong() ?: 15) {

    override fun createTask(timer: Observable<Long>) = timer
        .subscribeOn(Schedulers.io())
        .map { daoRegistry.searchDao.findPage(pageId) ?: Page() }
        .filter(SegmentPageHasDataFilter)
        .flatMapCompletable { it.syncSegmentTitles() }
        .subscribe({ logUpdateComplete() }, SegmentErrorForwarder(ErrorHandler))

    private fun logUpdateComplete() = Timber.d("Update complete. menu id = %s", pageId)

    /**
     * The stored record is read once per tick, so the version compared and the URL kept come from
     * before the request.
     */
    private fun Page.syncSegmentTitles(): Completable {
        val stored =
            daoRegistry.tagDao.segmentTitle
        val lastUpdate = stored?.updatedOn
        val assetsUrl = stored?.assetsUrl

        // A missing URL or disabled titles skips the request and completes at once. Request errors
        // are dropped by onErrorComplete.
        return stored?.assetsUrl
            ?.takeUnless { !appSettings.isSegmentTitlesEnabled() }
            ?.let { videoApiClient.getSegmentTitles(url = it) }
            ?.subscribeOn(Schedulers.io())
            ?.map { result ->
                val newVersion = result.updatedOn

                // A missing stored version also counts as changed.
                if (newVersion != lastUpdate) {
                    val updateDiffTypes = result.data?.let { collectSegmentUpdates(it) }

                    // Null data skips the sync, but the record is still replaced below.
                    updateDiffTypes?.let { syncTransaction.partialSync(menuId, it) }

                    // Clears the stored records and saves one new record. It keeps the previous
                    // assetsUrl and takes the version and frequency from the response.
                    daoRegistry.tagDao.run {
                        removeAll()
                        save(SegmentTitle(updatedOn = newVersion,
                                frequency = result.frequency,
                                assetsUrl = assetsUrl))
                    }
                }
            }
            ?.ignoreElement()
            ?.onErrorComplete()
            ?: Completable.complete()
    }

    /**
     * Adds a tokenless DiffType carrying the channel's title, id and type for each page channel
     * that has a live item whose contentId is a key of the map. Example: a channel with items c1
     * and c2 and keys {c2} is added.
     */
    private fun Page.collectSegmentUpdates(segmentTitles: Map<String, SegmentLiveItem>): ChannelUpdateGroup {
        val updateRows = ChannelUpdateGroup()

        daoRegistry.channelDao.channelsForPage(this).forEach { channel ->

            val videoItems = daoRegistry.settingsDao.liveItemsForChannel(channel)
            if (videoItems.any {
                    segmentTitles.any { segment ->
                        it.contentId == segment.key
                    }
                }) {
                updateRows.addUpdate(DiffType().apply {
                    title = channel.title
                    id = channel.id
                    type = channel.type.toString()
                })
            }
        }

        return updateRows
    }

    /**
     * Drops pages with a blank id, so no request is made for them.
     */
    private object SegmentPageHasDataFilter : Predicate<Page> {
        @Throws(Exception::class)
        override fun test(page: Page) = hasPageContent(page)

        private fun hasPageContent(page: Page) = page.id.isNotBlank()
    }

    private class SegmentErrorForwarder(private val errorHandler: ErrorHandler) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            errorHandler.handle(throwable)
        }
    }
}
