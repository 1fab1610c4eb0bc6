/*
 * Shows a pre-event countdown for a live item while its player config is loaded, driving
 * view-model fields from a one-second tick. Player callbacks start the countdown when the loaded
 * video matches this config. They stop it and detach this listener when another video loads or a
 * running countdown's session ends. While it runs, an interval feeds a CountdownTimer observer and
 * a database query keeps that timer's live item current; one composite holds both, so stopping
 * cancels them together. When the event start is reached the timer clears loading state and marks
 * the stored item active.
 */
package app.player.video

import player.VideoPlayer
import player.VideoPlayer.VideoConfig
import app.cache.objectbox.ChannelItemDao
import app.cache.objectbox.DaoRegistry
import logging.Logger
import app.support2.ErrorHandler
import app.support2.formatClock
import app.support2.millisToSeconds
import com.renvivex.common.data.entities.page.items.LiveItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import player.control.VideoPlayer.PlayerListenerAdapter
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LiveCountdownController(
    private val liveItem: LiveItem,
    private val uvpProxy: VideoPlayer,
    private val config: VideoConfig,
    private val daoRegistry: DaoRegistry,
    private val videoViewModel: VideoViewModel
) : PlayerListenerAdapter() {

    private var isCountingDown = false
    private val disposables = CompositeDisposable()

    override fun onLoad() {
        if (uvpProxy.currentVideo == config) {
            startCountdown()
        } else {
            stopAndReattach()
        }
    }

    override fun onSessionEnd() {
        if (isCountingDown) {
            stopAndReattach()
        }
    }

    override fun onBufferStart() {
        if (uvpProxy.currentVideo != config) {
            stopCountdown()
        }
    }

    private fun startCountdown() {
        Logger.info("Starting countdown")
        isCountingDown = true

        val timer = CountdownTimer(liveItem, daoRegistry.settingsDao, videoViewModel)
        disposables.add(
            Observable.interval(1, TimeUnit.SECONDS)
                .takeWhile {
                    // Reads the timer's item on each tick, not the constructor's, so an eventStart
                    // updated by the query below moves the end point; once this is false the
                    // stream completes and the timer's onComplete runs.
                    System.currentTimeMillis().millisToSeconds() < timer.liveItem.eventStart
                }
                .subscribeWith(timer)
        )

        // Keep the countdown target in sync when the stored event start changes
        val channel = liveItem.internalChannel.target
        // An empty result list is dropped, so the timer keeps its last item, and only a changed
        // eventStart replaces it.
        disposables.add(
            daoRegistry.settingsDao
                .findLiveItems(liveItem.contentId, channel.parentPage.target.id, channel.id)
                .filter { it.isNotEmpty() }
                .map { it.first() }
                .distinctUntilChanged(BiPredicate<LiveItem, LiveItem> { previous, current -> previous.eventStart == current.eventStart })
                .subscribe({ timer.liveItem = it }, { ErrorHandler.handle(it) })
        )
    }

    private fun stopCountdown() {
        if (isCountingDown) {
            Logger.info("Stopping countdown")
            isCountingDown = false
            // clear disposes both subscriptions but leaves the composite usable for a later
            // startCountdown; disposal does not call the timer's onComplete, so the stored item is
            // marked active only when the countdown runs out.
            disposables.clear()
        }
    }

    private fun stopAndReattach() {
        stopCountdown()
        uvpProxy.removeListener(this)
    }

    private class CountdownTimer(
        var liveItem: LiveItem,
        private val channelItemDao: ChannelItemDao,
        private val videoViewModel: VideoViewModel
    ) : DisposableObserver<Long>() {

        private val tickCount = AtomicInteger(0)

        /**
         * Runs once at subscription, a second before the interval's first emission, so the
         * headline and clock appear at once.
         */
        override fun onStart() {
            videoViewModel.warningMessage.value = liveItem.headline
            videoViewModel.isLoading.value = true
            updateCountdownText()
        }

        override fun onNext(aLong: Long) {
            onTick(aLong)
        }

        override fun onError(e: Throwable) {
            ErrorHandler.handle(e)
        }

        override fun onComplete() {
            Logger.info("onComplete()")
            videoViewModel.isLoading.value = false
            videoViewModel.isBuffering.value = false

            // The lookup and save run on the computation scheduler; failures are reported and then
            // swallowed, so completion never surfaces an error.
            val channel = liveItem.internalChannel.target
            channelItemDao
                .findLiveItem(liveItem.contentId, channel.parentPage.target.id, channel.id)
                .flatMapCompletable { item ->
                    Completable.fromAction {
                        if (item.isPreEvent()) {
                            item.liveTitle = "active"
                            channelItemDao.putLiveItem(item)
                        }
                    }
                }
                .subscribeOn(Schedulers.computation())
                .doOnError { ErrorHandler.handle(it) }
                .onErrorComplete()
                .subscribe()
        }

        /**
         * The tick value is ignored; the clock is recomputed from wall time each tick, so a late
         * tick does not skew the display.
         */
        fun onTick(t: Long) {
            updateCountdownText()
            updateAutoplayHint()
        }

        // Flags buffering once more than 5 ticks passed without the player being ready
        private fun updateAutoplayHint() {
            // The counter advances only on ticks where the player is not ready and is never reset,
            // so ticks 1 to 5 leave buffering false and the sixth sets it true.
            if (videoViewModel.isPlayerReady.value == true) {
                return
            }
            videoViewModel.isBuffering.value = tickCount.incrementAndGet() > 5
        }

        private fun updateCountdownText() {
            val nowSeconds = System.currentTimeMillis().millisToSeconds()
            // For eventStart 1000 and now 940, diff is 60 and formatClock(60) is shown; a start
            // already past is clamped to 0.
            val diff = liveItem.eventStart - nowSeconds
            val text = formatClock(diff.coerceAtLeast(0L))
            videoViewModel.errorMessage.value = text
        }
    }
}
