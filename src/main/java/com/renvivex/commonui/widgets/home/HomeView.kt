/*
 * Lays out a TV home screen of a video player, a hero carousel and a list of browse rows, and
 * switches between the START, BROWSE and FULLSCREEN_VIDEO modes. Each enter method returns early
 * if its mode is current, cancels running transitions, sets focusability and preview mode, then
 * starts one of three transition objects and reports progress to modeTransitionListener through
 * posted callbacks. Key interceptors on the carousel and rows, plus onKeyUp, pick the next mode.
 * An IdleTimer is cleared on each key down and restarted on some key ups and mode entries.
 * ModeState keeps the current and previous mode so back, up and refreshMode can return.
 */
package com.renvivex.commonui.widgets.home

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ViewHolderTask
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import resources.R

import app.leanback.RowPresenterSelector
import app.playback7.ExitRequestListener
import app.playback7.FullscreenTimerCallback
import app.playback7.IdleTimer
import app.playback7.ItemDiffCallback
import app.ui.transition.BaseHomeTransition
import app.ui.transition.RowsRevealTransition
import app.ui.transition.VideoCollapseTransition
import app.ui.transition.VideoFadeTransition
import app.video.model.ContentItemBase

import com.renvivex.commonui.widgets.VideoPlayerView
import com.renvivex.commonui.widgets.carousel.CarouselView
import com.renvivex.commonui.widgets.leanback.RowsView

import com.renvivex.commonui.widgets.InfiniteListAdapter as HeroRowAdapter

import app.carousel.HeroCarouselPresenter
import androidx.leanback.widget.PresenterSelector

import logging.Logger
import timber.log.Timber

import player.control.VideoPlayer

class HomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each view is looked up lazily, so these resolve against the children added by the inflate
     * call at the start of the constructor.
     */
    private val videoPlayerView: VideoPlayerView by lazy { findViewById(R.id.video_player_view) }
    private val mvpdLogo: ImageView by lazy { findViewById(R.id.mvpd_logo) }
    private val browseRowsView: RowsView by lazy { findViewById(R.id.browse_rows_view) }
    private val startRowView: CarouselView by lazy { findViewById(R.id.first_row_view) }
    private val rowsContainerSpacer: View by lazy { findViewById(R.id.rows_container_spacer) }
    private val startContainerSpacer: View by lazy { findViewById(R.id.first_row_container_padding) }

    /**
     * Browse rows live in rowsObjectArrayAdapter and are rendered through
     * toggleableHeadersRowSelector; the constructor wires both into browseRowsView.
     */
    private val toggleableHeadersRowSelector by lazy { RowPresenterSelector() }
    private val rowsObjectArrayAdapter by lazy { ArrayObjectAdapter(toggleableHeadersRowSelector) }

    /**
     * Hero items reach the carousel through this adapter. It reads heroPresenterSelector only when
     * first touched in the constructor, after that field below is set.
     */
    private val firstRowObjectArrayAdapter by lazy { HeroRowAdapter(heroPresenterSelector) }
    private val heroPresenterSelector = HeroPresenterSelector()

    /**
     * Kept alongside the copy handed to browseRowsView in setOnItemViewClickedListener.
     */
    private var itemViewClickedListener: BaseOnItemViewClickedListener<*>? = null

    /**
     * Pending position restored by the next enterBrowseMode, counted with the carousel as row 0;
     * null or 0 means nothing is restored.
     */
    private var selectedRow: Int? = null
    private var selectedRowItem: Int? = null

    private val idleTimerController = IdleTimer()

    private val browseModeController: VideoCollapseTransition
    private val startModeController: RowsRevealTransition
    private val fullscreenModeController: VideoFadeTransition
    private val modeControllers: List<BaseHomeTransition>

    /**
     * Shows the footer only while the last browse row is selected and that row is not the first.
     * With 5 rows, selecting index 4 shows it; with a single row it stays hidden. A row missing
     * from the adapter gives index -1 and hides it. Visibility is written only when it differs
     * from the wanted state.
     */
    private val itemSelectedListener = OnItemViewSelectedListener { _, _, _, row ->
        val rowPosition = rowsObjectArrayAdapter.indexOf(row)
        val isLastEnabledRow = rowPosition > 0 && rowsObjectArrayAdapter.size() > 0 &&
            rowPosition == rowsObjectArrayAdapter.size() - 1
        if ((footer.visibility == View.VISIBLE) != isLastEnabledRow) {
            footer.isVisible = isLastEnabledRow
        }
    }

    /**
     * Writes through to the idle timer: true also restarts its countdown, false calls
     * clearDisposables instead of restarting.
     */
    var enableIdleToFullscreen: Boolean
        get() = idleTimerController.enabled
        set(value) = idleTimerController.run {
            enabled = value
            if (value) restart() else clearDisposables()
        }

    /**
     * Diff callback for row updates, withheld as null while in START; setRowsList passes it to
     * ArrayObjectAdapter.setItems, which replaces every item instead of diffing when given null.
     */
    private val rotationStateIfActive: ItemDiffCallback?
        get() = carouselRotationState.takeIf { !isStartMode }

    /**
     * Null becomes an empty string, clearing the ad time text.
     */
    fun setAdTimeRemaining(adTime: String?) {
        videoPlayerView.setAdTimeRemaining(adTime.orEmpty())
    }

    /** Shows / hides the ad timer displayed on top of the video while in fullscreen. */
    var adTimerEnabled = false
        set(value) {
            field = value
            // Re-evaluated at once, so the timer shows only when this is true and the view is in
            // FULLSCREEN_VIDEO.
            updateAdTimer()
        }

    fun setHeroCarouselPresenter(presenter: HeroCarouselPresenter) {
        // The same presenter serves every hero item; until this is called the selector returns
        // null.
        heroPresenterSelector.presenter = presenter
    }

    /**
     * Set the callback to be notified whenever caption state changes.
     */
    var onCaptionsStateChange: CaptionsStateListener? = null
        set(value) {
            field = value
            // A newly set listener is told the current caption state at once, not only on the next
            // change.
            value?.onCaptionsStateChanged(videoPlayerView.captionsOn)
        }

    /**
     * Set the carousel looped listener.
     */
    var onCarouselLoopedListener: CarouselView.OnUpdateListener? = null
        set(value) {
            // A non-null value is added to the carousel without touching the stored one; the
            // stored listener is removed only when null is assigned.
            when {
                value != null -> startRowView.addUpdateListener(value)
                field != null -> startRowView.removeUpdateListener(field!!)
            }
            field = value
        }

    /**
     * Set the carousel onScrollListener.
     */
    var carouselOnScrollListener: RecyclerView.OnScrollListener? = null
        set(value) {
            // Same add and remove rule as onCarouselLoopedListener.
            when {
                value != null -> startRowView.addOnScrollListener(value)
                field != null -> startRowView.removeOnScrollListener(field!!)
            }
            field = value
        }

    /**
     * Set the carousel page change listener.
     */
    var carouselPageChangeListener: CarouselView.OnPageChangeListener? = null
        set(value) {
            // Same add and remove rule as onCarouselLoopedListener.
            when {
                value != null -> startRowView.addPageChangeListener(value)
                field != null -> startRowView.removePageChangeListener(field!!)
            }
            field = value
        }

    var enableAutoRotateHeroCarousel: Boolean = false
        set(value) {
            // Starts or stops the carousel's rotation immediately; the field only records the last
            // value.
            if (value) {
                startRowView.startAutoRotate()
            } else {
                startRowView.stopAutoRotate()
            }
            field = value
        }

    var carouselRotateSpeed: Int? = null
        set(value) {
            // Null is ignored and keeps the last speed; only non-null values reach the carousel.
            value?.let {
                startRowView.setRotateSpeed(it)
                field = it
            }
        }

    fun resetStartRow() {
        startRowView.resetAutoRotate()
    }

    /**
     * Sets the hero carousel items.
     */
    fun setHeroItems(rows: List<ContentItemBase>) {
        Timber.Forest.d("@@# Hero items set: " + rows.size)
        firstRowObjectArrayAdapter.setItems(rows)
    }

    /**
     * Row 0 is the hero carousel and row n greater than 0 is browse row n-1: selectItem(3, 2)
     * selects browse row 2 and scrolls it to item 2. A negative row or item does nothing.
     */
    fun selectItem(row: Int, item: Int) {
        if (row >= 0 && item >= 0) {
            if (row == 0) {
                startRowView.performAtPosition(
                    row, ScrollToPositionPresenter(item)
                )
            } else {
                browseRowsView.setSelectedPosition(row - 1, ScrollToPositionPresenter(item))
            }
        }
    }

    var pageToStopAutoRotateOn: Int
        get() = startRowView.getAutoRotateStopsAtPageIndex()
        set(value) {
            startRowView.setAutoRotateStopsAtPageIndex(value)
        }

    private var metaInfoEnabled = false

    var videoPlayerMetaInfoEnabled: Boolean
        get() = metaInfoEnabled
        set(value) {
            metaInfoEnabled = value
            // The requested value is always stored, but the player is updated only when its state
            // differs from the request, and it shows meta info only in fullscreen: requesting true
            // outside FULLSCREEN_VIDEO writes false.
            if (videoPlayerView.showMetaInfo == value) return

            videoPlayerView.showMetaInfo = isFullscreenVideo && value
        }
    val mode: Mode get() = modeState.currentMode

    var fullscreenTimerExpiredCallback: FullscreenTimerCallback?
        get() = idleTimerController.timeoutAction
        set(value) {
            idleTimerController.timeoutAction = value
        }

    init {
        // Inflation comes first because the lazy view fields used below resolve against the
        // inflated children.
        inflate(context, R.layout.home_view, this)
        browseModeController = VideoCollapseTransition(this)
        startModeController = RowsRevealTransition(this)
        fullscreenModeController = VideoFadeTransition(this)
        // resetModeControllers walks this list and cancels whichever transitions are running.
        modeControllers = listOf(browseModeController, startModeController, fullscreenModeController)

        browseRowsView.setOnKeyInterceptListener(BrowseKeyInterceptor())

        browseRowsView.setPresenter(toggleableHeadersRowSelector)
        browseRowsView.setObjectAdapter(rowsObjectArrayAdapter)
        browseRowsView.setForceFullScreen(true)
        browseRowsView.setAnimateChildLayout(false)
        browseRowsView.setOnItemViewSelectedListener(itemSelectedListener)
        browseRowsView.verticalSpacing =
            browseRowsView.resources.getDimensionPixelSize(R.dimen.browse_rows_vertical_spacing)

        // Starts with the start-row alignment offset; enterBrowseMode and enterStartMode swap it
        // between the two integer resources.
        browseRowsView.windowAlignmentOffset =
            browseRowsView.resources.getInteger(R.integer.start_row_row_title_offset)
        startRowView.objectAdapter = firstRowObjectArrayAdapter
        startRowView.setOnKeyInterceptListener(StartKeyInterceptor())

        videoPlayerView.enablePreviewMode = true

        // The idle timer starts disabled; enableIdleToFullscreen turns it on.
        idleTimerController.enabled = false
        // Puts the views into the START layout before any mode method runs.
        resetLayout()
    }

    /**
     * Both the current and the previous mode begin as START.
     */
    private val modeState = ModeState()
    private var initialIdleToFullscreen = enableIdleToFullscreen
    private var initialAutoRotate = enableAutoRotateHeroCarousel

    private val carouselRotationState = ItemDiffCallback()

    fun setVideoPlayerProxy(videoPlayerProxy: VideoPlayer?) {
        videoPlayerView?.videoPlayerProxy = videoPlayerProxy
    }

    fun setPreEventTitle(preEventTitle: String?) {
        videoPlayerView.preEventTitle = preEventTitle
    }

    fun setEventCountdownEnabled(enable: Boolean) {
        if (enable) {
            videoPlayerView.showCountdownViews()
        } else {
            videoPlayerView.hideCountdownViews()
        }
    }

    fun setEventCountdownTitle(eventCountdownTitle: String?) {
        videoPlayerView.eventTitle = eventCountdownTitle
    }

    fun setEventCountdownValue(countdownTimerValue: String?) {
        videoPlayerView.setCountdownValue(countdownTimerValue)
    }

    fun setVideoPlayerUpNextTitle(upNextTitle: String?) {
        videoPlayerView.setUpNextTitle(upNextTitle.orEmpty())
    }

    fun setVideoPlayerUpNextEnabled(enable: Boolean) {
        videoPlayerView.setShowUpNext(enable)
    }

    fun setVideoPlayerNowPlayingTitle(nowPlayingTitle: CharSequence?) {
        videoPlayerView.setNowPlayingTitle(nowPlayingTitle ?: "")
    }

    fun setVideoPlayerNowPlayingEnabled(enable: Boolean) {
        videoPlayerView.setShowNowPlaying(enable)
    }

    fun setMvpdLogoUrl(imageUrl: String?) {
        if (imageUrl != null) {
            try {
                // The URL is percent-decoded before parsing. A null URL leaves the current logo
                // untouched, and an exception from parsing or from starting the Glide load is
                // logged, not thrown.
                val uri = Uri.parse(Uri.decode(imageUrl))

                Glide.with(mvpdLogo.context).load(uri).into(mvpdLogo)
            } catch (e: Exception) {
                Timber.Forest.e(
                    e,
                    "Unable to retrieve image for: %s",
                    imageUrl
                )
            }
        }
    }

    fun setMvpdLogoVisible(visible: Boolean) {
        mvpdLogo.isVisible = visible
    }

    fun setOnItemViewClickedListener(listener: BaseOnItemViewClickedListener<*>) {
        itemViewClickedListener = listener
        browseRowsView.setOnItemViewClickedListener(listener)
    }

    private inner class BrowseKeyInterceptor : BaseGridView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val rowIndex = browseRowsView.selectedPosition
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up on the first browse row posts the switch to START, so it runs after this
                    // key event finishes dispatching; returning false lets the grid still handle
                    // the key.
                    if (rowIndex == 0) {
                        post { enterStartMode() }
                    }
                }
            }

            return false
        }
    }

    private inner class StartKeyInterceptor : BaseGridView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {

            val logger = Timber.Forest
            logger.tag("HVM-Carousel")
            logger.d("intercepted ->!!!: $event")

            when {
                event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Down on the carousel posts the switch to BROWSE, but not while the browse
                    // transition is still running, so repeated presses during it do not cancel and
                    // restart that transition.
                    if (browseModeController.isRunning()) return false
                    post { enterBrowseMode() }
                }
            }

            return false
        }
    }

    /** Scrolls the row it runs on to the given item position. */
    private class ScrollToPositionPresenter(position: Int) :
        ListRowPresenter.SelectItemViewHolderTask(position), ViewHolderTask {

        /**
         * Lets the base task select the item, then, for a ListRowView, also sets the inner grid's
         * selection, but only for a position inside the row: position 5 in a 3-item row is
         * skipped. A row without a grid or adapter keeps itemsInRow at -1, so nothing is set.
         */
        override fun run(viewHolder: Presenter.ViewHolder?) {
            super.run(viewHolder)
            if (viewHolder == null) {
                return
            }
            var itemsInRow = -1
            var verticalGridView: BaseGridView? = null

            val holder = viewHolder.view
            if (holder is ListRowView) {
                verticalGridView = holder.gridView
                val gridAdapter = verticalGridView?.adapter

                if (verticalGridView != null && gridAdapter != null) {
                    itemsInRow = gridAdapter.itemCount
                }
            }

            val itemToScrollTo = itemPosition

            if (itemToScrollTo >= 0 && itemToScrollTo < itemsInRow && holder is ListRowView) {
                verticalGridView = holder.gridView
                verticalGridView?.setSelectedPosition(itemPosition)

            }

        }

        override fun run(viewHolder: RecyclerView.ViewHolder) {
            // viewholder is the horizontal row, not the vertical grid view.
            if (viewHolder !is ItemBridgeAdapter.ViewHolder) {
                return
            }
            val rowViewHolder = viewHolder
            // Converts the grid's bridge holder into the row presenter's view holder and reuses
            // the overload above; a null presenter passes null, on which that overload returns
            // after the base task.
            run((rowViewHolder.presenter as RowPresenter?)?.getRowViewHolder(rowViewHolder.viewHolder))
        }
    }

    private fun setSelectedRow(selectedRow: Int?) {
        // Null leaves the stored value unchanged.
        this.selectedRow = selectedRow ?: return
    }

    private fun setSelectedRowItem(selectedRowItem: Int?) {
        this.selectedRowItem = selectedRowItem ?: return
    }

    val isFullscreenVideo: Boolean
        get() = (Mode.FULLSCREEN_VIDEO == modeState.currentMode)

    val isStartMode: Boolean
        get() = (Mode.START == modeState.currentMode)

    /**
     * Re-enters the previous mode: after START then BROWSE this goes back to START. When previous
     * and current match, the enter method's own guard makes it a no-op.
     */
    fun refreshMode() {
        modeState.run {
            switchToMode(previousMode)
        }
    }

    fun setSelectedRow(item: Int) {
        // Public entry forwarding to the nullable overload, so the value is always stored.
        setSelectedRow(item as? Int?)
    }

    fun setSelectedRowItem(item: Int) {
        setSelectedRowItem(item as? Int?)
    }

    fun showBrowseMode() {
        enterBrowseMode()
    }

    fun showFullscreenVideo() {
        enterFullscreenMode()
    }

    fun showStartMode() {
        enterStartMode()
    }

    fun setVideoPlayerDuration(duration: Long) {
        videoPlayerView.durationAsMillis = duration
    }

    fun setVideoPlayerPosition(position: Long) {
        videoPlayerView.positionAsMillis = position
    }

    fun setVideoBuffering(buffer: Boolean) {
        videoPlayerView.showBuffering = buffer
    }

    fun setVideoPlayerLiveIndicatorEnabled(enabled: Boolean) {
        videoPlayerView.liveVideo = enabled
    }

    fun setVideoPlayerControlsTitle(controllerTitle: CharSequence?) {
        videoPlayerView.setControllerTitle(controllerTitle?.toString() ?: "")
    }

    fun setVideoPlayerControlsVisible(visible: Boolean) {
        videoPlayerView.run {
            // Ignored unless in FULLSCREEN_VIDEO.
            if (isFullscreenVideo) setControlsVisible(visible)
        }
    }

    /** Sets the row title shown in the video player widget. */
    fun setRowTitleOnVideoPlayer(rowTitle: CharSequence?) {
        videoPlayerView.setChannelName(rowTitle ?: "")
    }

    fun restartVideo() {
        videoPlayerView.startShrinkCountdown()
    }

    fun updateFooterVisibility() {
        // Same rule as itemSelectedListener, computed from the grid's current selection instead of
        // a selection event.
        val rowIndex = browseRowsView.selectedPosition
        val rowCount = browseRowsView.getObjectAdapter()?.size() ?: 0
        val visibleStateMatcher = rowIndex > 0 && (rowCount > 0) && (rowIndex == rowCount - 1)
        if ((footer.visibility == View.VISIBLE) != visibleStateMatcher) {
            footer.isVisible = visibleStateMatcher
        }
    }

    fun enterBrowseMode() {
        if (mode == Mode.BROWSE) return

        browseRowsView.isFocusable = true
        startRowView.isFocusable = true

        // Any transition still running is cancelled before this one starts.
        resetModeControllers()
        videoPlayerView.enablePreviewMode = true
        idleTimerController.restart()
        updateAdTimer()
        post {
            modeTransitionListener?.onBrowseEntering()
        }
        browseRowsView.windowAlignmentOffset =
            browseRowsView.resources.getInteger(R.integer.rows_row_title_offset)
        // mode becomes BROWSE only inside this completion block, so until it runs mode still
        // reports the old mode and another enterBrowseMode call gets past the guard.
        browseModeController.start {
            // Restores a stored position, converting from carousel-counted rows: selectedRow 2
            // with item 4 selects browse row 1, item 4. Both are then set to 0 so the restore
            // happens once.
            if (selectedRow?.takeIf { it > 0 } != null) {
                browseRowsView.setSelectedPosition(
                    (selectedRow ?: 0) - 1,
                    ScrollToPositionPresenter(selectedRowItem ?: 0)
                )
                setSelectedRow(0)
                setSelectedRowItem(0)
            }
            browseRowsView.requestFocus()
            modeState.currentMode = Mode.BROWSE
            post {
                modeTransitionListener?.onBrowseModeEntered()
            }
        }
    }

    fun enterFullscreenMode() {
        if (mode == Mode.FULLSCREEN_VIDEO) return

        // Both lists give up focusability in fullscreen; the other enter methods set it back.
        browseRowsView.isFocusable = false
        startRowView.isFocusable = false
        resetModeControllers()
        videoPlayerView.enablePreviewMode = false
        // Unlike browse, the mode is set before the transition starts, so isFullscreenVideo is
        // already true when updateAdTimer runs at the end.
        modeState.currentMode = Mode.FULLSCREEN_VIDEO
        post {
            modeTransitionListener?.onFullscreenEntering()
        }
        fullscreenModeController.start {
            post {
                modeTransitionListener?.onFullscreenModeEntered()
            }
        }
        updateAdTimer()
    }

    fun enterStartMode() {
        if (mode == Mode.START) return
        browseRowsView.isFocusable = true
        startRowView.isFocusable = true

        browseRowsView.windowAlignmentOffset =
            browseRowsView.resources.getInteger(R.integer.start_row_row_title_offset)
        resetModeControllers()

        videoPlayerView.enablePreviewMode = true
        // The mode is set before the transition, and the posted block below is not tied to
        // startModeController finishing, so onStartAnimationEnd can arrive before
        // onStartModeEntered.
        modeState.currentMode = Mode.START
        updateAdTimer()
        val logger = Timber.Forest
        logger.tag("HVSTART")
        logger.d("animateToStartMode - begin")
        post {
            val endLogger = Timber.Forest
            endLogger.tag("HVSTART")
            endLogger.d("animateToStartMode - end")
            // Focus moves to the carousel and the idle countdown restarts only here, not in the
            // transition's completion block.
            startRowView.requestFocus()
            idleTimerController.restart()
            modeTransitionListener?.onStartAnimationEnd()
        }
        startModeController.start {
            post {
                modeTransitionListener?.onStartModeEntered()
            }
        }
    }

    private fun updateAdTimer() {
        // Each enter method calls this, so the ad timer follows the mode.
        videoPlayerView.showAdTimer = adTimerEnabled && isFullscreenVideo
    }

    private fun switchToMode(mode: Mode) {
        when (mode) {
            // Goes through the public show methods, which each call the matching enter method and
            // its guard.
            Mode.START -> showStartMode()
            Mode.BROWSE -> showBrowseMode()
            Mode.FULLSCREEN_VIDEO -> showFullscreenVideo()
        }
    }

    private fun resetModeControllers() {
        modeControllers.filter(BaseHomeTransition::isRunning).forEach(BaseHomeTransition::cancel)
    }

    private fun resetLayout() {
        resetModeControllers()
        // Sets the START geometry: the rows spacer gets the nudge height, the carousel spacer
        // none, and the player the start-row size.
        rowsContainerSpacer.layoutParams.height = resources.getDimensionPixelSize(R.dimen.top_row_nudge_height)
        startContainerSpacer.layoutParams.height = 0

        mvpdLogo.alpha = 1f

        browseRowsView.selectedPosition = 0
        browseRowsView.visibility = View.VISIBLE

        videoPlayerView.run {
            // The player starts as a preview that takes no focus, with controls and meta info
            // hidden.
            enablePreviewMode = true
            hideControls()
            isFocusable = false
            showMetaInfo = false

            layoutParams.also { params ->
                val width: Int
                val height: Int

                width = this@HomeView.resources.getDimensionPixelSize(R.dimen.start_row_video_player_view_width)
                height = this@HomeView.resources.getDimensionPixelSize(R.dimen.start_row_video_player_view_height)

                params.width = width
                params.height = height
            }
        }
        updateAdTimer()

        startRowView.alpha = 1f
        startRowView.visibility = View.VISIBLE
        startRowView.requestFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Feeds the event to this view's own onKeyDown and onKeyUp through KeyEvent.dispatch
        // before super passes it to children, so the idle-timer handling runs even when a child
        // consumes the key; only super's result is returned.
        event?.dispatch(this, keyDispatcherState, this)
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // If the user stops acting, reset the countdown
        when (keyCode) {
            // Down only restarts the countdown and falls through to default handling.
            KeyEvent.KEYCODE_DPAD_DOWN -> idleTimerController.restart()
            KeyEvent.KEYCODE_DPAD_UP -> {
                idleTimerController.restart()
                // Up also restarts the countdown, may leave fullscreen, and always reports the key
                // as not handled.
                handleUpPress()
                return false
            }
            KeyEvent.KEYCODE_BACK -> return handleBackPress()
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun handleBackPress(): Boolean {
        var consumeEvent = false

        // START leaves back unconsumed so an outer handler can act; BROWSE returns to START and
        // consumes it. In FULLSCREEN_VIDEO without active playback it returns to BROWSE when that
        // was the previous mode and to START otherwise; with active playback it only hides the
        // controls. Both fullscreen cases return false.
        when (modeState.currentMode) {
            Mode.START -> {
                // No action
            }
            Mode.BROWSE -> {
                enterStartMode()
                consumeEvent = true
            }
            Mode.FULLSCREEN_VIDEO -> if (!videoPlayerView.isPlaybackActive) {
                if (modeState.previousMode == Mode.BROWSE) {
                    enterBrowseMode()
                } else {
                    enterStartMode()
                }
            } else {
                videoPlayerView.hideControls()
            }
        }
        return consumeEvent
    }

    fun setBrowseModeTimeout(seconds: Int) {
        // Whole seconds become the timer's delay as a Long.
        idleTimerController.delaySeconds = seconds.toLong()
    }

    fun setCarouselInactivityTimeout(seconds: Int) {
        // One value drives both the carousel's inactivity timeout and the idle timer's start
        // delay.
        startRowView.setInactivityTimeout(seconds)
        idleTimerController.startDelay = seconds.toLong()
    }

    fun setCaptionsEnabled(captionsOn: Boolean) {
        videoPlayerView.captionsOn = captionsOn
        // The listener is notified on every call, even when the state is unchanged.
        onCaptionsStateChange?.onCaptionsStateChanged(captionsOn)
    }

    fun setRowsList(rows: List<ListRow>) {
        // Posted, so the update runs after the current message; the diff callback is read then, so
        // the mode at run time decides between diffing and full replacement.
        post {
            Timber.Forest.d("@@# Row list set: " + rows.size)
            rowsObjectArrayAdapter.setItems(rows, rotationStateIfActive)
        }
    }

    private fun handleUpPress() {
        // Leaves fullscreen only when playback is not active, choosing the mode the same way as
        // back.
        if (modeState.currentMode == Mode.FULLSCREEN_VIDEO && !videoPlayerView.isPlaybackActive) {
            if (modeState.previousMode == Mode.BROWSE) {
                enterBrowseMode()
            } else {
                enterStartMode()
            }
        }
    }

    /**
     * Looked up on every access rather than cached.
     */
    @get:SuppressLint("WrongViewCast")
    private val footer: View
        get() = findViewById(R.id.footer_row)

    override fun onDetachedFromWindow() {
        // Stops the idle timer's work when the view leaves the window.
        idleTimerController.clearDisposables()
        super.onDetachedFromWindow()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key down clears the idle timer's work; only up and down key releases in onKeyUp
        // restart it, so other keys leave it stopped until a mode entry or another restart.
        idleTimerController.clearDisposables()
        return super.onKeyDown(keyCode, event)
    }

    var onExitRequestListener: ExitRequestListener? = null

    private class HeroPresenterSelector : PresenterSelector() {
        var presenter: HeroCarouselPresenter? = null

        /**
         * Returns the same presenter for any item, or null before setHeroCarouselPresenter.
         */
        override fun getPresenter(item: Any?): HeroCarouselPresenter? {
            val logger = Timber.Forest
            logger.tag("HomeView")
            logger.d("getCarouselPresenter: %s", presenter)
            return presenter
        }
    }

    var modeTransitionListener: ModeTransitionListener? = null

    /**
     * Entering callbacks are posted when an enter method begins and Entered callbacks are posted
     * from the block given to each transition's start; onStartAnimationEnd is posted directly from
     * enterStartMode.
     */
    interface ModeTransitionListener {
        fun onFullscreenEntering()
        fun onFullscreenModeEntered()

        fun onStartAnimationEnd()
        fun onStartModeEntered()

        fun onBrowseEntering()
        fun onBrowseModeEntered()
    }

    interface PlayerControlsListener {
        fun onControlsEnabledChanged(enabled: Boolean)
    }

    interface CaptionsStateListener {
        fun onCaptionsStateChanged(captionsOn: Boolean)
    }

    private class ModeState {
        /**
         * Only currentMode's setter changes this.
         */
        var previousMode: Mode = Mode.START
            private set(mode) {
                field = mode
            }

        var currentMode: Mode = Mode.START
            set(mode) {
                // Every write moves the old value here, even when the same mode is written again.
                previousMode = field
                field = mode
            }

    }

    enum class Mode {
        START, BROWSE, FULLSCREEN_VIDEO
    }
}
