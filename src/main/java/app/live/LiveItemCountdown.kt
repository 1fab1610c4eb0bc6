package app.live

import app.cache.objectbox.ChannelItemDao
import app.home.AbstractHomeViewModel
import app.support2.ErrorHandler
import app.support2.formatClock
import app.support2.millisToSeconds
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * Counts down every second to the start of a pre-event [LiveItem], updating the home view model until the event
 * starts. When the countdown completes, the stored item is marked as active.
 *
 * Also keeps an eye on the item as stored in the DB and replaces the tracked item when its event start changes.
 * Call [stop] to cancel the subscriptions.
 */
class LiveItemCountdown(
    private val liveItem: LiveItem,
    private val channelItemDao: ChannelItemDao,
    private val viewModel: AbstractHomeViewModel
) : androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * Replaced in start once disposed, since a disposed CompositeDisposable drops anything added
     * later.
     */
    private var disposables: CompositeDisposable =
        CompositeDisposable()

    var isRunning: Boolean = false
        private set

    private fun resetViewState() {
        viewModel.showControls = false
        viewModel.keepScreenOn = false
    }

    fun start() {
        // Disposing first cancels any earlier run, so calling start twice never leaves two timers.
        disposables.dispose()
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        val taskObserver = CountdownTask(liveItem, channelItemDao, viewModel)
        disposables.add(
            Observable.interval(1, TimeUnit.SECONDS)
                .takeWhile {
                    // Reads liveItem on every tick, so an event start updated from the DB moves
                    // the end of the countdown.
                    System.currentTimeMillis().millisToSeconds() <
                            taskObserver.liveItem.eventStart
                }
                .subscribeWith(taskObserver)
        )
        // Watches the stored item; get() on channel and parentPage assumes both are set.
        disposables.add(
            channelItemDao.findLiveItems(
                taskObserver.liveItem.contentId,
                taskObserver.liveItem.channel.target.parentPage.target.id,
                taskObserver.liveItem.channel.target.id
            )
                // Don't bother with empty lists
                .filter { !it.isEmpty() }
                // All we need here is the first LiveItem
                .map { items: List<LiveItem> -> items.first() }
                // Only react when the event start changes
                .distinctUntilChanged { previous: LiveItem, current: LiveItem -> previous.eventStart == current.eventStart }
                .subscribe(
                    { liveItem: LiveItem -> taskObserver.liveItem = liveItem },
                    ErrorHandler::handle
                )
        )
        isRunning = true
    }

    fun stop() {
        // clear keeps the container usable, unlike dispose in onPause.
        disposables.clear()
        resetViewState()
        isRunning = false
    }

    override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
        // Restarts a countdown that was running when paused; an unstarted or stopped one stays
        // idle until an explicit start.
        if (isRunning)
            start()
    }

    override fun onPause(owner: androidx.lifecycle.LifecycleOwner) {
        // Stop UI updates when pausing
        disposables.dispose()
    }


    override fun onStop(owner: androidx.lifecycle.LifecycleOwner) {
        stop()
    }


    /**
     * One instance per start; its retry counter starts at zero each time.
     */
    private class CountdownTask(
        var liveItem: LiveItem,
        private val channelItemDao: ChannelItemDao,
        private val viewModel: AbstractHomeViewModel
    ) : DisposableObserver<Long>() {

        private val retryCount = AtomicInteger(0)
        override fun onError(e: Throwable) {
            ErrorHandler.handle(e)
        }

        /**
         * Hides the controls, then marks the stored live item as active if it is still in its pre-event state.
         */
        override fun onComplete() {
            viewModel.showControls = false
            viewModel.keepScreenOn = false
            channelItemDao.findLiveItem(
                liveItem.contentId,
                liveItem.channel.target.parentPage.target.id,
                liveItem.channel.target.id
            ).flatMapCompletable { item: LiveItem ->
                Completable.fromAction(
                    Action {
                        // Only an item still marked "pre" is changed, so running this twice writes
                        // once.
                        if (item.liveId == "pre") {
                            item.liveTitle = "active"
                            channelItemDao.putLiveItem(item)
                        }
                    }
                )
            }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { ErrorHandler.handle(it) }
                .onErrorComplete()
                .subscribe()
        }

        override fun onNext(value: Long) {
            updateLiveItemDisplay()
            updateRetryState()
        }

        override fun onStart() {
            updateLiveItemDisplay()
        }

        private fun updateRetryState() {
            if (viewModel.isTabletLayout)
                return
            // Keeps the screen on from the sixth tick, i.e. after about six seconds; tablet
            // layouts never change it here.
            viewModel.keepScreenOn = retryCount.incrementAndGet() > 5
        }

        private fun updateLiveItemDisplay() {
            viewModel.sectionId = formatClock(
                max(liveItem.eventStart - System.currentTimeMillis().millisToSeconds(), 0L)
            )
            // Common LiveItem UI stuff
            viewModel.errorMessage = liveItem.title
            viewModel.pageTitle = liveItem.preEventVideo?.headline
            viewModel.showControls = true
        }
    }


}
