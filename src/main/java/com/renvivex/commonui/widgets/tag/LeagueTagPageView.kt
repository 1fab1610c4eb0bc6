/*
 * A TV page view that shows a header (title, description, image or preview video, league icon)
 * above a leanback row list, and moves between a start layout and a browse layout. Both layouts
 * are captured as ConstraintSets in init. switchToBrowse and switchToStart apply them to the
 * content container with an inflated transition and scroll the rows. PageStateHolder holds the
 * current state, which the row key interceptor, the adapter observer and back handling all read.
 * An idle timer restarts on every key-up and can be enabled to fire a fullscreen callback;
 * detaching cancels it and releases the header video player.
 */
package com.renvivex.commonui.widgets.tag

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager

import avia.UriResourceConfiguration

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renvivex.commonui.widgets.leanback.RowsView

import app.image.ImageUrls

import logging.Logger

import app.playback7.ExitRequestListener
import app.playback7.FullscreenTimerCallback
import app.playback7.IdleTimer
import app.playback7.ItemDiffCallback

import app.player2.AviaPlayer

import app.leanback.RowPresenterSelector

import app.res.DimenIds
import app.res.LayoutIds2
import app.res.RawIds
import app.res.ViewIds

import app.home.rowclick.RowItemClickHandler

@Suppress("unused", "LocalVariableName", "PropertyName", "FunctionName")
class LeagueTagPageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The timer starts disabled (see init), so it does nothing until enableIdleToFullscreen is set
     * to true.
     */
    private val fullscreenController = IdleTimer()
    var onExitRequestListener: ExitRequestListener? = null

    var aviaPlayerId: String? = null

    /**
     * Setting true restarts the countdown at once. Setting false clears the timer's disposables,
     * so a countdown already running is dropped. The getter only reads the timer's own flag.
     */
    var enableIdleToFullscreen: Boolean
        get() = fullscreenController.enabled
        set(value) {
            fullscreenController.enabled = value

            if (value) {
                fullscreenController.restart()
            } else {
                fullscreenController.clearDisposables()
            }

        }

    /**
     * The view keeps no copy of the callback: reads and writes both go straight to the timer's
     * timeoutAction.
     */
    @Suppress("unused")
    var fullscreenTimerExpiredCallback: FullscreenTimerCallback?
        get() = fullscreenController.timeoutAction
        set(value) {
            fullscreenController.timeoutAction = value
        }


    /**
     * Read only inside playHeaderVideo, which runs when loading is hidden. A URL set after that
     * point shows the texture but starts no playback until loading is hidden again.
     */
    private var headerVideoUrl: String? = null
    private var videoPreviewDisabled = false
    private var useVideoHeader = false
    private var headerVideoPlayer: AviaPlayer? = null

    private val headerImageView: ImageView by lazy { findViewById<ImageView>(ViewIds.headerImage) }
    private val rowsView: RowsView by lazy { findViewById<RowsView>(ViewIds.rowsView) }
    /**
     * Unlike its lazy siblings, this getter calls findViewById on every access.
     */
    private val leagueIconView: ImageView
        @SuppressLint("WrongViewCast")
        get() = findViewById(ViewIds.leagueIcon)
    private val toggleableHeadersRowSelector: RowPresenterSelector by lazy { RowPresenterSelector() }
    /**
     * The adapter is built on first access, and its observer is registered exactly once. From then
     * on, every change to the row list can reset the selection to row 0 while the page is in
     * START.
     */
    private val rowsObjectArrayAdapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(toggleableHeadersRowSelector).also {
            it.registerObserver(SelectFirstRowObserver(this))
        }
    }
    private val contentContainer: ConstraintLayout by lazy { findViewById<ConstraintLayout>(ViewIds.contentContainer) }
    private val titleView: TextView by lazy { findViewById<TextView>(ViewIds.title) }
    private val descriptionView: TextView by lazy { findViewById<TextView>(ViewIds.description) }
    private val loadingView: View by lazy { findViewById<View>(ViewIds.loadingView) }
    private val noContentView: View by lazy { findViewById<View>(ViewIds.noContentView) }
    private val noContentTitleView: TextView by lazy { findViewById<TextView>(ViewIds.noContentTitle) }
    private val headerPreviewAnimationView: TextureView by lazy { findViewById<TextureView>(ViewIds.headerPreview) }

    private val itemViewSelectedListener =
        OnItemViewSelectedListener { _: Presenter.ViewHolder?, _: Any?, _: RowPresenter.ViewHolder?, row: Row? ->

            rowsObjectArrayAdapter.indexOf(row)
        }
    /**
     * Passed to setItems so the adapter can diff the new row list against the current one instead
     * of replacing everything.
     */
    private val rowsViewState = ItemDiffCallback()

    private val pageState = PageStateHolder()

    /**
     * Filled in init: startConstraints from the inflated container, browseConstraints from a
     * separate layout resource.
     */
    private val startConstraints = ConstraintSet()
    private val browseConstraints = ConstraintSet()

    init {
        // Inflation must come first, because the rowsView access just below triggers its lazy
        // findViewById, which would return null on an empty view.
        View.inflate(context, LayoutIds2.leagueTagPage, this)

        rowsView.apply {
            setOnKeyInterceptListener(KeyInterceptListener())
            setPresenter(toggleableHeadersRowSelector)
            setObjectAdapter(rowsObjectArrayAdapter)

            setAnimateChildLayout(false)
            setOnItemViewSelectedListener(itemViewSelectedListener)

            setVerticalSpacing(resources.getDimensionPixelSize(DimenIds.rowVerticalSpacing))
        }

        // Snapshot taken before any browse constraints are applied, so switchToStart can restore
        // the layout exactly as inflated.
        startConstraints.clone(findViewById<ConstraintLayout>(ViewIds.contentContainer))

        // Only the constraints of this layout are used; its views are never added to this page.
        browseConstraints.clone(context, LayoutIds2.browseLayout)

        fullscreenController.enabled = false
    }


    @Suppress("unused", "ObjectPropertyName")
    enum class PageState {
        START,
        BROWSE
    }

    // Keeps the current page state and remembers the one before it.
    @Suppress("MemberVisibilityCanBePrivate")
    private class PageStateHolder {
        /**
         * Every assignment records the old value as previous, even when the new value is the same.
         */
        var current = PageState.START
            set(value) {
                previous = field
                field = value
            }
        private var previous: PageState = PageState.START
    }

    /**
     * Every kind of adapter change goes to the same check, so any insert, move, remove or refresh
     * selects row 0 in START and leaves the selection alone in BROWSE.
     */
    private class SelectFirstRowObserver(
        private val view: LeagueTagPageView
    ) : ObjectAdapter.DataObserver() {

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            selectFirstRowIfStart()
        }

        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            selectFirstRowIfStart()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            selectFirstRowIfStart()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            selectFirstRowIfStart()
        }

        override fun onChanged() {
            selectFirstRowIfStart()
        }

        private fun selectFirstRowIfStart() {
            if (view.isStartState) {
                view.rowsView.setSelectedPosition(0)
            }
        }
    }

    /**
     * Named runnable used for the delayed return to START from the key interceptor.
     */
    private class StartStateRunnable(
        private val view: LeagueTagPageView
    ) : Runnable {
        override fun run() {
            view.switchToStart()
        }
    }

    // Up on the second row returns to the start layout, down on the first row opens the browse layout.
    private inner class KeyInterceptListener : BaseGridView.OnKeyInterceptListener {
        /**
         * Returning true consumes the key so the grid does not move its own selection. Example: in
         * BROWSE with row 1 selected, DPAD_UP is consumed and START is applied 100 ms later. In
         * START with row 0 selected, DPAD_DOWN is consumed and BROWSE is posted for the next loop.
         * Every other key, position or state returns false.
         */
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            var result = false
            if (event.action == KeyEvent.ACTION_DOWN) {
                rowsView.getSelectedPosition().let { selectedPosition ->
                    if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition == 1 && !isStartState) {
                        result = true
                        postDelayed(StartStateRunnable(this@LeagueTagPageView), 100)
                    }

                    if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition == 0 && isStartState) {
                        result = true
                        post { switchToBrowse() }
                    }
                }
            }
            return result
        }
    }

    /**
     * Unlike switchToStart this has no guard, so calling it while already in BROWSE replays the
     * transition. The state is set first so isStartState already reads false when the adapter
     * observer or key listener runs.
     */
    fun switchToBrowse() {
        pageState.current = PageState.BROWSE

        TransitionInflater.from(context).also {
            val transition = it.inflateTransition(RawIds.transition)

            // beginDelayedTransition has to be called before applyTo so the constraint change is
            // animated rather than applied instantly.
            TransitionManager.beginDelayedTransition(contentContainer, transition)
            browseConstraints.applyTo(contentContainer)

            // Row 1 becomes the focus of browsing, which matches the key interceptor treating row
            // 1 as the place where UP returns to START.
            rowsView.smoothScrollToPosition(1)
        }
    }

    fun switchToStart() {
        // A second call while already in START does nothing, so neither the transition nor the
        // scroll is repeated.
        if (pageState.current == PageState.START) return
        pageState.current = PageState.START

        TransitionInflater.from(context).also {
            val transition = it.inflateTransition(RawIds.transition)

            TransitionManager.beginDelayedTransition(contentContainer, transition)
            startConstraints.applyTo(contentContainer)

            rowsView.smoothScrollToPosition(0)
        }
    }

    /**
     * Hiding the loader is what starts header playback. Example: calling this with false twice
     * releases the first preview player and creates a second one.
     */
    fun setLoadingVisible(enable: Boolean) {
        loadingView.visibility = if (enable) View.VISIBLE else View.GONE

        if (loadingView.visibility != View.VISIBLE) {
            playHeaderVideo()
        }
    }

    fun setNoContentVisible(enable: Boolean) {
        noContentView.visibility = if (enable) View.GONE else View.VISIBLE
    }


    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setDescription(description: String?) {
        descriptionView.text = description
    }

    /**
     * A blank URL returns early and leaves whatever image was shown before. Errors thrown while
     * building the resized URL or starting the Glide request are logged, not rethrown.
     */
    fun setHeaderImage(url: String?) {
        if (url.isNullOrBlank()) return

        try {
            val resized = ImageUrls.withResizeParams(url, resources.getDimensionPixelSize(DimenIds.headerImageSize), null)
            Glide.with(context).load(resized).centerCrop()
                .into(headerImageView)
        } catch (ex: Exception) {
            Logger.error(ex, "Trouble with header image")
        }
    }

    fun setHeaderVideo(url: String?) {
        headerVideoUrl = url
        // Only the texture's visibility changes here; playback waits for playHeaderVideo.
        headerPreviewAnimationView.visibility = if (url.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * The icon becomes visible only in onResourceReady; if the load fails, visibility stays as it
     * was. Both listener methods return false, so Glide still delivers the result to the target
     * itself.
     */
    fun setLeagueIcon(url: String?) {
        if (url.isNullOrBlank()) {
            leagueIconView.visibility = View.GONE
            return
        }

        try {
            val resized = ImageUrls.withResizeParams(url, resources.getDimensionPixelSize(DimenIds.leagueIconSize), null)

            Glide.with(context).load(resized).centerCrop().addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    leagueIconView.visibility = View.VISIBLE
                    return false
                }
            })
                .into(leagueIconView)
        } catch (ex: Exception) {
            Logger.error(ex, "Trouble with header image")
        }
    }

    fun setNoContentTitle(title: String?) {
        noContentTitleView.text = title
    }

    /**
     * Null keeps the current header choice; only an explicit true or false switches it.
     */
    fun setPreferVideoHeader(useVideo: Boolean?) {
        if (useVideo != null) {
            setUseVideoHeader(useVideo)
        }
    }

    private fun playHeaderVideo() {
        val localUrl = headerVideoUrl
        // Nothing plays without a non-blank URL or when preview is disabled; each call releases the
        // previous player and creates a new one.
        if (localUrl.isNullOrBlank() || videoPreviewDisabled) return

        // The old player is released before the replacement is created, so at most one preview
        // player is held at a time.
        headerVideoPlayer?.release()
        val avia = AviaPlayer(context, AviaPlayer.AviaConfiguration())
        headerVideoPlayer = avia
        avia.playPreview(headerPreviewAnimationView, UriResourceConfiguration().also { it.uri = localUrl })
    }

    /**
     * The update is posted so setItems runs on the UI thread after the current message. The diff
     * it triggers fires SelectFirstRowObserver.
     */
    fun setRowsList(rows: List<ListRow>) {
        post {
            Logger.debug("@@# Row list set: ${rows.size}")
            rowsObjectArrayAdapter.setItems(rows, rowsViewState)
        }
    }

    fun setRowItemClickListener(listener: RowItemClickHandler?) {
        rowsView.setOnItemViewClickedListener(listener)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.dispatch(this, keyDispatcherState, this)
        return super.dispatchKeyEvent(event)
    }

    override fun onDetachedFromWindow() {
        // Cancels the idle timer so its callback cannot run against a detached view, and releases
        // the header video's player.
        fullscreenController.clearDisposables()
        headerVideoPlayer?.release()
        headerVideoPlayer = null
        super.onDetachedFromWindow()
    }

    /**
     * Every key-up, including BACK, restarts the idle countdown before the key is handled.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        fullscreenController.restart()

        return when (keyCode) {
            // BACK is handled on key-up, and false is returned after handling it.
            KeyEvent.KEYCODE_BACK -> {
                handleBackPress()
                false
            }
            else -> {
                super.onKeyUp(keyCode, event)
            }
        }
    }

    private fun handleBackPress() {
        // In START, BACK asks the listener to leave the page. In BROWSE, it only returns to the
        // start layout.
        when (pageState.current) {
            PageState.START -> {
                Logger.debug("START -> Back requested")
                onExitRequestListener?.onExitRequested()
            }

            PageState.BROWSE -> {
                Logger.debug("BROWSE")
                switchToStart()
            }
        }
    }

    /**
     * The image and preview views are kept mutually exclusive: exactly one of them is visible
     * after this call.
     */
    private fun setUseVideoHeader(value: Boolean) {
        useVideoHeader = value

        headerImageView.visibility = if (value) View.GONE else View.VISIBLE
        headerPreviewAnimationView.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Read by SelectFirstRowObserver and KeyInterceptListener to decide whether row selection and
     * DPAD keys change the layout.
     */
    val isStartState: Boolean
        get() = pageState.current == PageState.START
}
