/*
 * Advances a CarouselView one page at a time on a main-thread timer, and stops once rotation has
 * passed the last page and come back to the stop index. Page-change callbacks drive it: each one
 * either schedules the next turn after rotateDelay or marks the loop as finished. Key events
 * cancel the pending turn while a key is down and, on key up, resume after inactivityTimeout. One
 * SerialDisposable holds the pending timer, so each new schedule replaces the previous one.
 * start() recreates the holder if stop() has disposed it.
 */
package com.renvivex.commonui.widgets.carousel

import android.view.KeyEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.SerialDisposable
import timber.log.Timber
import app.scroll.ScrollState
import java.util.concurrent.TimeUnit
import kotlin.math.max

class AutoPageTurner(private val carouselView: CarouselView) :
    CarouselView.OnPageChangeListener,
    CarouselView.OnKeyEventListener {
    private var stopAtPageIndex = 0
    private var hasVisitedLastIndex = false
    private var hasLooped = false
    private var rotateDelay = 5000L
    private var inactivityTimeout = 10000L
    private var disposables = SerialDisposable()

    override fun onKeyEvent(keyEvent: KeyEvent) {
        // Disposing only the current inner timer, and not the holder, lets the next key up
        // schedule again.
        when (keyEvent.action) {
            KeyEvent.ACTION_UP -> scheduleNextPage(inactivityTimeout)
            else -> disposables.get()?.dispose()
        }
    }

    override fun onPageChanged(currentPage: Int, numberOfPages: Int, changeSource: ScrollState) {
        Timber.d("onPageChanged")

        // If rotation has already finished and the carousel is still on the stop page, nothing is
        // rescheduled, so rotation stays halted until something moves it off that page.
        if (hasLooped && currentPage == stopAtPageIndex) {
            hasVisitedLastIndex = false
            Timber.d("Has looped: %s, %s", hasLooped, currentPage)
            return
        }

        setLooped(false)
        if (currentPage == numberOfPages - 1) hasVisitedLastIndex = true
        // Example with three pages and stop index 0: pages 0, 1 and 2 each schedule a turn, and
        // page 2 sets the flag. The wrap back to 0 then ends rotation here without scheduling.
        if (hasVisitedLastIndex && currentPage == stopAtPageIndex) {
            setLooped(true)
            Timber.d("hasLooped: %s", hasLooped)
            return
        }
        Timber.d("hasLooped: %s hasVisitedLastIndex: %s - currentPage: %s", hasLooped, hasVisitedLastIndex, currentPage)
        scheduleNextPage(rotateDelay)
    }

    fun getStopAtPageIndex(): Int = stopAtPageIndex
    fun reset() {
        Timber.d("reset()")
        setLooped(false)
        hasVisitedLastIndex = false
        disposables.dispose().also { disposables = SerialDisposable() }
    }

    fun setInactivityTimeout(timeout: Long) {
        inactivityTimeout = timeout
    }

    fun setRotateDelay(delay: Long) {
        rotateDelay = delay
    }

    /**
     * Only a change of value has an effect. Becoming looped also marks the last page as seen and
     * tells the carousel's update listeners.
     */
    fun setLooped(looped: Boolean) {
        if (hasLooped == looped) return
        hasLooped = looped
        if (hasLooped) {
            hasVisitedLastIndex = true
            carouselView.notifyUpdateListeners()
        }
    }

    fun setStopAtPageIndex(pageIndex: Int) {
        stopAtPageIndex = max(0, pageIndex)
    }

    fun start() {
        Timber.d("Starting page turning")
        if (disposables.isDisposed) disposables =
            SerialDisposable()
        carouselView.addPageChangeListener(this)
        carouselView.addKeyListener(this)
        // Nothing is scheduled when rotation is already looped or already on the stop page.
        // CarouselView.startAutoRotate follows this with a page-change notification, which can
        // schedule the turn instead.
        if (!hasLooped && carouselView.getActualSelectedPosition() != stopAtPageIndex) scheduleNextPage(
            rotateDelay
        )
    }

    fun stop() {
        stopPageTurning()
    }

    private fun scheduleNextPage(delay: Long) {
        disposables.set(
            Completable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The move is marked as automatic before scrolling, so the page change that
                    // follows reports ScrollState.AUTO.
                    carouselView.carouselRotationCause = ScrollState.AUTO
                    carouselView.scrollToNextPage()
                }
        )
    }

    private fun stopPageTurning() {
        Timber.d("Stopping page turning")
        carouselView.removePageChangeListener(this)
        carouselView.removeKeyListener(this)
        disposables.dispose()
    }
}
