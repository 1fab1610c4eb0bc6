/*
 * Presenter for a tag screen that exposes bindable page state and moves it through the lifecycle.
 * onCreate starts the tag load and registers a sync listener that disables the page when the sync
 * fails or yields no content. onStart watches the stored search page for searchQuery and copies
 * its fields into the properties, and attaches a rows listener that publishes the rows from
 * ChannelRowManager. onResume and onPause start and stop the row manager, and onStop cancels
 * loads, subscriptions and the rows listener. Every property setter reports its own AttrIds entry
 * so bound views refresh.
 */
package app.tag.screen

import androidx.leanback.widget.ListRow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.channel.rows.ChannelRowManager
import app.channel.rows.RowsListener
import app.cache.objectbox.DaoRegistry
import app.support2.ErrorHandler
import app.home.rowclick.BasePageFragment
import app.home.rowclick.RowItemClickHandler
import app.playback7.FullscreenTimerCallback
import app.player.video.VideoItemSummary
import app.player.video.VideoSummaryBundle
import app.res.AttrIds
import app.tag.loader.AlternateTagPageLoader
import app.video.model.VideoItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import pagesync.PageSyncListener
import pagesync.PageSyncTransaction
import java.util.UUID
import timber.log.Timber

class TagPagePresenter(
    private val tagPageSyncTransaction: AlternateTagPageLoader,
    private val daoRegistry: DaoRegistry,
    screen: ChannelRowManager,
) : BasePageFragment(), DefaultLifecycleObserver {

    /**
     * Each setter stores the value and then notifies its matching AttrIds entry, even when the
     * same value is assigned again.
     */
    override var isEnabled: Boolean = true
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.isEnabled)
        }

    override var subtitle: String? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.subtitle)
        }

    override var tag: String? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.tag)
        }

    override var pageId: String? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.pageId)
        }
    override var pageName: String? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.pageName)
        }
    override var pageUrl: String? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.pageUrl)
        }
    override var screenVisible: Boolean? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.screenVisible)
        }

    override var requiresLogin: Boolean = false
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.requiresLogin)
        }

    override var rowItemClickHandler: RowItemClickHandler? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.rowItemClickHandler)
        }

    override var isLoaded: Boolean = false
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.isLoaded)
        }

    // Cleared when the tag page fails to sync or has no content
    override var showContent: Boolean = false
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.showContent)
        }

    override var autoplayVideoId: String? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.autoplayVideoId)
        }

    private val screen: ChannelRowManager = screen



    override var rows: List<ListRow> = emptyList()
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.rows)
        }

    val refreshTrigger = MutableLiveData(false)

    /**
     * A random UUID made per instance, so no two presenters share a pageType.
     */
    override val pageType: String = UUID.randomUUID().toString()

    /**
     * Goes through the isLoaded setter, so the change is also notified.
     */
    override fun setPageLoaded(loaded: Boolean) {
        isLoaded = loaded
    }

    /**
     * Tied to showContent, so a failed or empty sync also reports no next page.
     */
    override fun hasNextPage() = showContent

    /**
     * Builds an autoplay-only request that carries just the page id.
     */
    fun buildPageRequest(pageId: String): VideoSummaryBundle {
        val summary = VideoSummaryBundle()
        summary.videoItemSummary = VideoItemSummary(pageId = pageId, isAutoPlayOnly = true)
        return summary
    }

    fun buildItemRequest(item: VideoItem): VideoSummaryBundle {
        // Collects the content ids of the items the row manager returns for this item.
        val contentIds = screen.getRowItemsFor(item).map { it.contentId() }
        // Chooses the section name from tagFilter: "Shows" gives "show", "Local News" gives
        // "market", and any other value, null included, gives "sport".
        val sectionName = when (tagFilter) {
            "Shows" -> "show"
            "Local News" -> "market"
            else -> "sport"
        }
        return VideoSummaryBundle.fromVideoItemWithRow(item, contentIds, sectionName)
    }

    private var disposables = CompositeDisposable()

    private val rowsListener = object : RowsListener {

        override fun submitRows(rows: List<ListRow>) {
            // Timber's tag call applies only to the next log line, which is the debug line below.
            val logger = Timber.Forest
            logger.tag("STF")
            logger.d("onchange listener called: size - %s", rows.size)
            // Goes through the rows setter, so bound views see the new list.
            this@TagPagePresenter.rows = rows
        }
    }


    override fun createPresenter(): FullscreenTimerCallback {
        return object : FullscreenTimerCallback{
            override fun onTimerFinished() {
                // setValue must run on the main thread, and observers of refreshTrigger see true.
                refreshTrigger.setValue(true)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        Timber.d("onResume")
        screen.start()
        screenVisible = true
        // Set back to true on every resume, even if a failed or empty sync cleared it earlier.
        showContent = true
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        // The load starts first and the listener is added afterwards; both callbacks set the same
        // disabled state with the uppercased query as subtitle.
        tagPageSyncTransaction.loadTag(searchQuery)
        tagPageSyncTransaction.addListener(
            object : PageSyncListener {
                override fun onPageSynced(pageSyncTransaction: PageSyncTransaction, pageId: String) {
                    isLoaded = true
                    // A sync can succeed and still return no content; that case is handled like a
                    // failure.
                    val hasContent = tagPageSyncTransaction.hasContent
                    if (!hasContent) {
                        isEnabled = false
                        subtitle = searchQuery.uppercase()
                        showContent = false
                    }
                }

                override fun onSyncFailed(pageSyncTransaction: PageSyncTransaction) {
                    isEnabled = false
                    subtitle = searchQuery.uppercase()
                    showContent = false
                }
            }
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        // The row manager is stopped before the superclass pause, the reverse of onResume.
        screen.stop()
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregisters this presenter from the owner's lifecycle, so no later lifecycle events
        // reach it.
        owner.lifecycle.removeObserver(this)
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        Timber.d("onStart with tag: " + searchQuery)
        // Row manager config and filter are set before the subscription and the rows listener
        // attach.
        screen.setScreenConfig(ChannelRowManager.ScreenConfig(false))
        screen.selectedFilter = searchQuery
        disposables.add(
            daoRegistry.searchDao
                .observeByPageId(searchQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list ->
                        Timber.d("results: " + list.size)
                        // Only the first match is used; an empty list leaves every field as it
                        // was.
                        val page = list.firstOrNull()

                        if (page != null) {
                            this.pageId = page.title
                            this.pageName = page.description
                            this.tag = page.headerImageUrl
                            this.pageUrl = page.headerVideoUrl
                            this.autoplayVideoId = page.autoplayVideoId
                            // Read after pageUrl is set on the line above, so login is required
                            // exactly when the stored headerVideoUrl is non-blank.
                            this.requiresLogin = !pageUrl.isNullOrBlank()
                        }
                    },
                    ThrowableCallback(ErrorHandler)
                )
        )
        // Paired with removeRowListener in onStop, so each start/stop cycle attaches the listener
        // once.
        screen.addRowListener(rowsListener)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Cancels the loader's pending load; clear() lets both composites take new work on the
        // next start.
        tagPageSyncTransaction.cancelLoads()
        disposables.clear()
        screen.removeRowListener(rowsListener)
        Timber.d("onStop")
        screenVisible = false
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    /**
     * Routes subscription errors to ErrorHandler instead of leaving them unhandled.
     */
    private class ThrowableCallback(private val errorHandler: ErrorHandler) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            errorHandler.handle(throwable)
        }
    }

}
