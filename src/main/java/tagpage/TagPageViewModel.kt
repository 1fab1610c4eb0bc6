/*
 * Backs a tag page through bindable properties, and each setter calls notifyPropertyChanged with a
 * binding id. On create it starts loading the tag named by searchQuery and listens for the sync
 * result. On start it configures the row manager, subscribes to the cached page for that query,
 * copies the page's fields into the properties and registers a rows listener. Stop undoes start by
 * cancelling loads, clearing the subscription and removing the listener, so start and stop must
 * stay paired.
 */
package tagpage

import androidx.leanback.widget.ListRow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.BR
import app.cache.objectbox.DaoRegistry
import app.channel.rows.ChannelRowManager
import app.channel.rows.RowsListener
import app.support2.ErrorHandler
import app.home.rowclick.BasePageFragment
import app.home.rowclick.RowItemClickHandler
import app.playback7.FullscreenTimerCallback
import app.player.video.VideoItemSummary
import app.player.video.VideoSummaryBundle
import app.tag.loader.DefaultTagPageLoader
import app.video.model.ContentItemBase as RowItem
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.Page
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import pagesync.PageSyncListener
import pagesync.PageSyncTransaction
import java.util.UUID
import timber.log.Timber

class TagPageViewModel(
  private val tagPageSyncTransaction: DefaultTagPageLoader,
  private val daoRegistry: DaoRegistry,
  private val screen: ChannelRowManager
) : BasePageFragment(), DefaultLifecycleObserver {
  override var isEnabled = true
    private set
  override var subtitle: String? = null
    private set
  override var requiresLogin = false
    private set
  override var rowItemClickHandler: RowItemClickHandler? = null
    set(value) {
      field = value

      notifyPropertyChanged(BR.rowItemClickHandler)
    }
  override var rows: List<ListRow> = emptyList()
    set(value) {
      field = value

      notifyPropertyChanged(BR.rows)
    }
  override var isLoaded = false
    private set
  /**
   * The setter notifies BR.refreshRequested. onResume sets it to true, and a failed or empty sync
   * sets it to false.
   */
  var hasNextPage = false
    set(value) {
      field = value

      notifyPropertyChanged(BR.refreshRequested)
    }

  /**
   * Builds an autoplay-only request for a whole page, with page type "arena".
   */
  fun createPlaybackRequest(
    pageId: String
  ): VideoSummaryBundle {
    val bundle = VideoSummaryBundle()
    bundle.videoItemSummary = VideoItemSummary(
        pageId = pageId,
        isAutoPlayOnly = true,
        pageType = "arena"
    )
    return bundle
  }

  /**
   * Collects the content ids of every item in the row that holds item, in the row's order, so
   * playback can continue through that row.
   */
  fun buildPlaybackRequest(item: VideoItem): VideoSummaryBundle {
    val rowItems: Iterable<RowItem> = screen.getRowItemsFor(item)
    val items = mutableListOf<String>()
    for (rowItem in rowItems) {
      items.add(rowItem.contentId)
    }

    return VideoSummaryBundle.fromVideoItemWithRow(
        item,
        items,
        "arena"
    )
  }

  /**
   * A fresh random value is made for each instance, so no two view models share a page type.
   */
  override val pageType = UUID.randomUUID().toString()

  private var sourceTag: String? = null

  fun setSourceTag(sourceTag: String?) {
    this.sourceTag = sourceTag

    notifyPropertyChanged(BR.sourceTag)
  }

  // The page's binding shows it as the description.
  override var title: String? = null
    set(value) {
      field = value

      notifyPropertyChanged(BR.description)
    }

  override var primaryTag: String? = null
    set(value) {
      field = value

      notifyPropertyChanged(BR.primaryTag)
    }

  override var tertiaryTag: String? = null
    set(value) {
      field = value

      notifyPropertyChanged(BR.tertiaryTag)
    }
  // The page's binding reads its title as sectionId.
  override val sectionId: String? get() = tertiaryTag

  /**
   * Holds the header video URL; onStart turns the expanded flag on when this value is not blank.
   */
  override var secondaryTag: String? = null
    set(value) {
      field = value

      notifyPropertyChanged(BR.secondaryTag)
    }

  /**
   * Holds the page's icon URL, copied in onStart.
   */
  override var pageId: String? = null
    set(value) {
      field = value

      notifyPropertyChanged(BR.pageId)
    }

  private var favorite: Boolean? = null

  override fun hasNextPage() = hasNextPage

  /**
   * Stored in isEnabled and announced as BR.ready.
   */
  fun setReady(ready: Boolean) {
    isEnabled = ready

    notifyPropertyChanged(BR.ready)
  }

  fun setSlug(slug: String?) {
    subtitle = slug

    notifyPropertyChanged(BR.slug)
  }

  fun setFavorite(favorite: Boolean?) {
    this.favorite = favorite

    notifyPropertyChanged(BR.favorite)
  }

  /**
   * Stored in requiresLogin and announced as BR.expanded.
   */
  fun setExpanded(expanded: Boolean) {
    requiresLogin = expanded

    notifyPropertyChanged(BR.expanded)
  }

  /**
   * The flag is stored in isLoaded as given.
   */
  override fun setPageLoaded(loaded: Boolean) {
    isLoaded = loaded

    notifyPropertyChanged(BR.loading)
  }

  /**
   * onStop clears this container but does not dispose it, so it accepts new subscriptions on the
   * next onStart.
   */
  private var disposables = CompositeDisposable()

  /**
   * Starts the row manager and sets favorite and hasNextPage to true; onPause stops the manager
   * and onStop resets favorite to false.
   */
  override fun onResume(owner: LifecycleOwner) {
    super<DefaultLifecycleObserver>.onResume(owner)
    Timber.d("onResume")
    screen.start()
    setFavorite(true)
    hasNextPage = true
  }

  /**
   * Starts as false and becomes true when the presenter's timer finishes.
   */
  val loadingStateLiveData = MutableLiveData(false)

  /**
   * A new listener is added on every onCreate, so repeated calls stack listeners on the same
   * loader.
   */
  override fun onCreate(owner: LifecycleOwner) {
    super<DefaultLifecycleObserver>.onCreate(owner)
    tagPageSyncTransaction.loadTag(searchQuery)
    tagPageSyncTransaction.addListener(object : PageSyncListener {
      // Marks the page as loaded. If the loader has no content, the page is disabled, shows the
      // query in upper case as its slug ("golf" becomes "GOLF") and stops offering a next page.
      override fun onPageSynced(pageSyncTransaction: PageSyncTransaction, pageId: String) {
        setPageLoaded(true)
        if (!tagPageSyncTransaction.hasContent) {
          setReady(false)
          setSlug(searchQuery.uppercase())
          hasNextPage = false
        }
      }

      // A failed sync does the same as an empty one but leaves the loaded flag unchanged.
      override fun onSyncFailed(pageSyncTransaction: PageSyncTransaction) {
        setReady(false)
        setSlug(searchQuery.uppercase())
        hasNextPage = false
      }
    })
  }

  override fun onPause(owner: LifecycleOwner) {
    screen.stop()
    super<DefaultLifecycleObserver>.onPause(owner)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    owner.lifecycle.removeObserver(this)
    super<DefaultLifecycleObserver>.onDestroy(owner)
  }

  override fun onStart(owner: LifecycleOwner) {
    super<DefaultLifecycleObserver>.onStart(owner)
    Timber.d("onStart with tag: $searchQuery")
    screen.setScreenConfig(ChannelRowManager.ScreenConfig(false))
    screen.selectedFilter = searchQuery
    disposables.add(daoRegistry.searchDao.observeByPageId(searchQuery)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            Consumer<List<Page>> { pages ->
              Timber.d("results: " + pages.size)
              // Only the first page is used; an empty list leaves every property as it was.
              val page = pages.firstOrNull()
              if (page != null) {
                tertiaryTag = page.title
                title = page.description
                primaryTag = page.headerImageUrl
                secondaryTag = page.headerVideoUrl
                pageId = page.iconUrl
                // Must run after secondaryTag is assigned, since it reads the new value.
                setExpanded(!secondaryTag.isNullOrBlank())
                setSourceTag(page.autoplayVideoId)
              }
            },
            ErrorCallback(ErrorHandler))
    )
    // Added on every start and removed in onStop, so rows only arrive while the page is started.
    screen.addRowListener(rowsListener)
  }

  override fun onStop(owner: LifecycleOwner) {
    tagPageSyncTransaction.cancelLoads()
    disposables.clear()
    screen.removeRowListener(rowsListener)
    setFavorite(false)
    super<DefaultLifecycleObserver>.onStop(owner)
  }

  private val rowsListener: RowsListener = object : RowsListener {
    override fun submitRows(rows: List<ListRow>) {
      Timber.tag("STF")
      Timber.d(
          "onchange listener called: size - %s",
          rows.size
      )
      // Replaces the whole row list, and the setter then notifies BR.rows.
      this@TagPageViewModel.rows = rows
    }
  }

  private class ErrorCallback internal constructor(private val errorHandler: ErrorHandler): Consumer<Throwable> {
    override fun accept(error: Throwable) {
      errorHandler.handle(error)
    }
  }

  /**
   * The returned callback only sets loadingStateLiveData to true when the timer ends.
   */
  override fun createPresenter(): FullscreenTimerCallback {
    return object : FullscreenTimerCallback {
      override fun onTimerFinished() {
        loadingStateLiveData.setValue(true)
      }
    }
  }
}
