/*
 * Drives a data-bound screen for one live or upcoming item, identified by pageId, channelId and
 * videoId, which must be set before onStart. On start it reads the item once and copies its fields
 * into the bindable properties. If the VideoFilter rejects the item, it starts a short-code
 * session; otherwise it subscribes to the item stream through loadLiveItem, and a successful
 * provider lookup for the short code leads to the same stream. Items that are no longer upcoming
 * go to onItemSelected, while upcoming ones only update the bound fields. Lifecycle callbacks own
 * the work: onStop clears subscriptions and cancels sessions, onPause and onResume cancel and arm
 * a one-shot refresh timer, and onDestroy disposes the composite, which onStart replaces if
 * needed.
 */
package app.liveevents

import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.databinding.Bindable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auth5.ShortCodeLookup
import app.cache.objectbox.DaoRegistry
import com.renvivex.common.data.entities.page.items.LiveItem
import app.support2.ErrorHandler
import app.support2.ResourceRepository
import app.preferences.AppSettings
import app.res.AttrIds
import app.res.StringResIds
import player.control.VideoFilter
import app.shortcode2.ProviderSessionFactory
import app.shortcode2.ShortCodeSession
import app.viewmodel.ObservableViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

/*
 * View model for a live or upcoming live item.
 */
class LiveItemViewModel constructor(
    private val resourceRepository: ResourceRepository,
    private val daoRegistry: DaoRegistry,
    private val shortCodeRequestor: ProviderSessionFactory,
    val shortCodeWatcher: ShortCodeLookup,
    val restrictionInfo: VideoFilter,
    private val appSettings: AppSettings
) : ObservableViewModel(), DefaultLifecycleObserver {

    /**
     * Invoked on the main thread with the first item of the stream once it is no longer upcoming;
     * while null, nobody is notified.
     */
    var onItemSelected: ((LiveItem) -> Unit)? = null

    /**
     * The current session; requestShortCode cancels the previous one before replacing it, and
     * onStop cancels it.
     */
    private var shortCodeRequest: ShortCodeSession? = null

    /**
     * Event start in epoch milliseconds, converted from the item's seconds; stays 0 until an item
     * is applied.
     */
    private var liveStartMillis = 0L

    /**
     * True while restrictionInfo rejects the item and a short code is being offered for sign-in.
     */
    @Bindable
    var authRequired = false
        set(value) {
            // Stores and notifies data binding only on a real change, as every bindable setter
            // below does, so repeated emissions of the same item cause no rebinding.
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.authRequired)
            }
        }

    @Bindable
    var channelName = ""
        set(value) {
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.channelName)
            }
        }

    @Bindable
    var liveTitle = ""
        set(value) {
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.liveTitle)
            }
        }

    /**
     * Set to true when a started item is handed off and when the refresh timer fires; nothing in
     * this class sets it back to false.
     */
    @Bindable
    var loading = false
        set(value) {
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.loading)
            }
        }

    @Bindable
    var qrCodeUrl = ""
        set(value) {
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.qrCodeUrl)
            }
        }

    @Bindable
    var shortCode = ""
        set(value) {
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.shortCode)
            }
        }

    @Bindable
    var titleText = ""
        set(value) {
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.titleText)
            }
        }

    @Bindable
    var timeText = ""
        set(value) {
            if (field != value) {
                field = value
                notifyFieldChanged(AttrIds.timeText)
            }
        }

    val subtitle = ""

    /**
     * Formats the subtitle resource with the app title on every read; the result is neither cached
     * nor announced through a notification.
     */
    val localizedSubtitle
        get() = resourceRepository.getFormattedString(StringResIds.subtitleFormat, appSettings.getTitle())

    /**
     * These three ids feed both item queries, so they must be assigned before onStart runs.
     */
    var pageId = ""
    var channelId = ""
    var videoId = ""

    /**
     * Recomputed on each read from liveStartMillis and the current date, so the same start can
     * read differently on different days.
     */
    val dateTimeLabel: String
        get() = formatDateTime()

    /**
     * A var because a CompositeDisposable cannot be reused after dispose(); onStart swaps in a
     * fresh one after onDestroy.
     */
    private var disposables = CompositeDisposable()

    /**
     * Kept apart from disposables so that pause and resume can stop and restart the timer without
     * touching the data subscriptions.
     */
    private var refreshDisposable: Disposable? = null

    override fun onStart(owner: LifecycleOwner) {
        // In RxJava, a disposable added to a disposed composite is disposed at once, so the
        // composite is replaced before anything is added.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        // One-time lookup that fills the bound fields first and then picks the mode: a rejected
        // item needs a short code, an accepted one gets the live item stream.
        disposables.add(
            daoRegistry.settingsDao.findLiveItem(videoId, pageId, channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ liveItem ->
                    applyLiveItem(liveItem)

                    if (!restrictionInfo.accepts(liveItem)) {
                        authRequired = true
                        requestShortCode(liveItem)
                    } else {
                        authRequired = false
                        loadLiveItem(pageId, channelId, videoId)
                    }
                }, { throwable ->
                    ErrorHandler.handle(throwable)
                })
        )
    }

    /**
     * clear() leaves the composite usable for a later onStart, and cancelling both sessions stops
     * short-code callbacks from arriving while the screen is stopped.
     */
    override fun onStop(owner: LifecycleOwner) {
        shortCodeRequest?.cancel()
        shortCodeWatcher.cancel()
        disposables.clear()
    }

    /**
     * Cancels the refresh timer; onResume schedules a new one.
     */
    override fun onPause(owner: LifecycleOwner) {
        refreshDisposable?.dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        scheduleRefresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.dispose()
    }

    /**
     * Adds a new stream subscription on each call, from onStart or after a short code is accepted.
     * distinctUntilChanged drops a list equal to the previous one, and only the first item of a
     * non-empty list is used.
     */
    private fun loadLiveItem(pageId: String, channelId: String, videoId: String) {
        disposables.add(this.daoRegistry.settingsDao.findLiveItems(videoId, pageId, channelId)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Skip empty results so that first() below always has an item.
            .filter { liveItems -> liveItems.isNotEmpty() }
            .map { liveItems ->
                liveItems.first()
            }
            .subscribe({ liveItem ->
                Timber.d("live item received: " + liveItem.contentId + ", " + liveItem.liveId)

                // A started event is handed off through onItemSelected; an upcoming one only
                // refreshes the displayed fields.
                if (!liveItem.isUpcoming()) {
                    onItemLoaded(liveItem)
                } else {
                    applyLiveItem(liveItem)
                }
            }, { throwable -> ErrorHandler.handle(throwable) })
        )
    }

    private fun onItemLoaded(liveItem: LiveItem) {
        onItemSelected?.invoke(liveItem)
        loading = true
    }

    /**
     * Copies item fields into the bindable properties. eventStart is in seconds, so 1,700,000,000
     * becomes 1,700,000,000,000 ms.
     */
    private fun applyLiveItem(liveItem: LiveItem) {
        titleText = liveItem.title
        timeText = liveItem.videoUrl
        liveTitle = liveItem.description
        channelName = liveItem.upcomingEventImage
        setLiveStart(TimeUnit.SECONDS.toMillis(liveItem.eventStart))
    }

    /**
     * Manual notification is needed because liveStartMillis is private and reaches views only
     * through dateTimeLabel.
     */
    private fun setLiveStart(liveStartMillis: Long) {
        if (this.liveStartMillis != liveStartMillis) {
            this.liveStartMillis = liveStartMillis
            notifyFieldChanged(AttrIds.liveStart)
        }
    }

    /**
     * Only a positive pollInterval, in seconds, arms the timer; zero or a negative value leaves
     * any existing timer untouched. The old timer is disposed first, so at most one is pending. It
     * fires once: for example, 30 sets loading after 30 seconds and is not re-armed until the next
     * onResume.
     */
    private fun scheduleRefresh() {
        appSettings.pollInterval.takeIf { it > 0L }?.let { interval ->
            refreshDisposable?.dispose()
            refreshDisposable =
                Completable.timer(interval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loading = true
                }
        }
    }

    /**
     * For example, an event at 20:15 today gives the tonight string followed by " at 8:15 PM".
     */
    private fun formatDateTime(): String {
        return formatDayLabel() + " at " + formatStartTime()
    }

    private fun formatStartTime(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(liveStartMillis)
        // Uses the default time zone through Calendar, with a fixed 12-hour pattern whatever the
        // device's 24-hour setting.
        return DateFormat.format("h:mm a", calendar.time).toString()
    }

    /**
     * Chooses today or tonight for an event today, with the cut at 16:00 local time: 15:59 gives
     * today and 16:00 gives tonight. An event tomorrow gives tomorrow. Anything else, including
     * past days, gives the weekday name in the default locale.
     */
    private fun formatDayLabel(): String {
        val today = Calendar.getInstance()
        val now = Date()
        Calendar.getInstance().time = now
        today.time = Date(liveStartMillis)

        val res: Int

        if (DateUtils.isToday(liveStartMillis) && today.get(Calendar.HOUR_OF_DAY) < 16) {
            res = StringResIds.today
        } else if (DateUtils.isToday(liveStartMillis) && today.get(Calendar.HOUR_OF_DAY) >= 16) {
            res = StringResIds.tonight
        } else if (isTomorrow(liveStartMillis)) {
            res = StringResIds.tomorrow
        } else {
            return today.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                Locale.getDefault()
            ) ?: ""
        }

        return resourceRepository.getString(res)
    }

    /**
     * True for a time after today's 23:59:59 and no later than tomorrow's 23:59:59; set() leaves
     * the current millisecond in place. Calendar.add carries over month and year ends, so on 31
     * December the window covers 1 January.
     */
    private fun isTomorrow(dateToCheck: Long): Boolean {
        val today = Calendar.getInstance().apply {
            set(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DATE),
                23,
                59,
                59
            )
        }

        val todayDate = today.time

        today.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrowDate = today.time

        return dateToCheck > todayDate.time && dateToCheck <= tomorrowDate.time
    }

    /**
     * Cancels any earlier session and starts one for the item's authentication. A delivered short
     * code is shown and watched through shortCodeWatcher; once a provider is found, authRequired
     * clears and the item stream loads. QR and short-code errors are only logged, so the screen
     * keeps its current state.
     */
    private fun requestShortCode(liveItem: LiveItem) {
        shortCodeRequest?.cancel()

        shortCodeRequest = shortCodeRequestor.createSession(liveItem.authentication).apply {
            start(object : ShortCodeSession.SessionListener {
                override fun onShortCode(shortCode: String) {
                    // The qualified this is needed because the callback parameter shadows the
                    // property.
                    this@LiveItemViewModel.shortCode = shortCode

                    shortCodeWatcher.requestProviders(shortCode, liveItem.authentication, object : ShortCodeLookup.ProviderListener {
                        override fun onSuccess() {
                            authRequired = false
                            // Reads the ids as they are when the callback runs, not as they were
                            // when the session started.
                            loadLiveItem(pageId, channelId, videoId)
                        }
                        override fun onError(error: Throwable) {
                            Timber.w(error, "An error occured while trying to watch for authN")
                        }
                    })
                }

                override fun onQrCode(qrCodeUrl: String) {
                    this@LiveItemViewModel.qrCodeUrl = qrCodeUrl
                }

                override fun onError(error: Throwable) {
                    Timber.w(error, "An error occured while trying to retrieve a qr code")
                }

                override fun onFailure(error: Throwable) {
                    Timber.w(error, "An error occured while trying to retrieve a short code")
                }
            })
        }
    }
}
