/*
 * Hosts an Android TV page that switches between a START layout and a BROWSE layout over a
 * leanback rows list, animating between two ConstraintSets on the content container. A key
 * intercept on the rows view watches D-pad moves between rows 0 and 1 and triggers the layout
 * switch. Back returns from BROWSE to START, and from START asks the exit listener to leave. The
 * shared page state is read by the key intercept, the adapter observer and the back handler. The
 * header shows either a Glide-loaded image or a video preview played once loading is hidden, and
 * every key release restarts an idle timer.
 */
package com.renvivex.commonui.widgets.tag

import android.content.Context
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
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import avia.UriResourceConfiguration
import com.bumptech.glide.Glide
import com.renvivex.commonui.widgets.leanback.RowsView
import app.image.ImageUrls
import logging.Logger
import app.player2.AviaPlayer
import app.leanback.RowPresenterSelector
import app.res.DimenIds
import res.LayoutIds
import app.res.RawIds
import app.res.ViewIds
import app.home.rowclick.RowItemClickHandler
import app.playback7.ExitRequestListener
import app.playback7.FullscreenTimerCallback
import app.playback7.IdleTimer
import app.playback7.ItemDiffCallback

class SportTagPageView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {


    /*
    #rows
     */
    private val onItemViewSelectedListener =
        OnItemViewSelectedListener { _, _, _, row ->
            rowsObjectArrayAdapter.indexOf(row)
        }

    var aviaPlayerId: String? = null

    /**
     * Passed to setItems so ArrayObjectAdapter diffs the old and new lists and sends range
     * notifications, each of which reaches SelectionResetObserver.
     */
    private val rowsDiffer = ItemDiffCallback()

    var onExitRequestListener: ExitRequestListener? = null

    /**
     * Posted to the view's message queue, so the adapter update runs on the UI thread after the
     * current work; while in START the observer then puts the selection back on row 0.
     */
    fun setRowsList(rows: List<ListRow>) {
        post {
            Logger.log("@@# Row list set: ${
                rows.size
            }")
            rowsObjectArrayAdapter.setItems(
                rows,
                rowsDiffer,
            )
        }
    }

    /**
     * Starts in START and is changed only through showStart and showBrowse; the key intercept, the
     * adapter observer and handleBack all branch on it.
     */
    private val pageState = StateHolder()

    /**
     * Cloned in init, before either show method can run: the start set copies the inflated
     * container as it stands, and the browse set comes from a separate layout resource.
     */
    private val startConstraints = ConstraintSet()
    private val browseConstraints = ConstraintSet()


    private var useVideoHeader: Boolean = false

    private var headerVideoUrl: String? = null

    /**
     * Holds at most one player; it is released before a new preview starts and on detach.
     */
    private var headerVideoPlayer: AviaPlayer? = null


    /*
   #Idle callback
    */
    private val idleFullscreenController = IdleTimer()


    private var previewBlocked = false;

    /*
    #lazy properties
     */
    private val headerImageViewLazy = lazy { findViewById<ImageView>(ViewIds.headerImageView) }
    /**
     * Each view is found on first access, which must come after the inflate in init; rowsView is
     * first touched there, right after inflation.
     */
    private val headerImageView: ImageView by headerImageViewLazy


    private val rowsViewLazy = lazy { findViewById<RowsView>(ViewIds.rowsView) }
    private val rowsView: RowsView by rowsViewLazy


    /*
   #row view adapter initialization
    */
    private val toggleableHeadersRowSelectorLazy = lazy {
        RowPresenterSelector()
    }
    /**
     * The same selector is given to the adapter and to rowsView.setPresenter, so the rows and the
     * list use one set of presenters.
     */
    private val toggleableHeadersRowSelector: RowPresenterSelector by toggleableHeadersRowSelectorLazy


    /**
     * The observer is registered once, when the adapter is first created in init, so every later
     * setItems notification reaches it.
     */
    private val rowsObjectArrayAdapterLazy = lazy {

        val arrayObjectAdapter = ArrayObjectAdapter(toggleableHeadersRowSelector)
        arrayObjectAdapter.registerObserver(SelectionResetObserver())


        return@lazy arrayObjectAdapter
    }
    private val rowsObjectArrayAdapter: ArrayObjectAdapter by rowsObjectArrayAdapterLazy


    private val contentContainerLazy = lazy { findViewById<ConstraintLayout>(ViewIds.contentContainer) }
    private val contentContainer: ConstraintLayout by contentContainerLazy


    private val titleLazy = lazy { findViewById<TextView>(ViewIds.title) }
    private val title: TextView by titleLazy

    private val descriptionLazy = lazy { findViewById<TextView>(ViewIds.description) }
    private val description: TextView by descriptionLazy


    private val headerPreviewAnimationViewLazy =
        lazy { findViewById<TextureView>(ViewIds.headerPreviewAnimationView) }
    private val headerPreviewAnimationView: TextureView by headerPreviewAnimationViewLazy


    private val loadingViewLazy = lazy { findViewById<View>(ViewIds.loadingView) }
    private val loadingView: View by loadingViewLazy

    private val noContentViewLazy = lazy { findViewById<View>(ViewIds.noContentView) }
    private val noContentView: View by noContentViewLazy

    private val noContentTitleLazy = lazy { findViewById<TextView>(ViewIds.noContentTitle) }
    private val noContentTitle: TextView by noContentTitleLazy


    /**
     * Turning this on restarts the timer; turning it off clears the timer's disposables so a
     * pending timeout cannot fire.
     */
    var enableIdleToFullscreen: Boolean
        get() = idleFullscreenController.enabled
        set(value) {
            idleFullscreenController.enabled = value
            if (value) {
                idleFullscreenController.restart()
            } else {
                idleFullscreenController
                    .clearDisposables()
            }
        }

    /**
     * Stored on the timer as its timeout action; it is only read back here.
     */
    var fullscreenTimerExpiredCallback: FullscreenTimerCallback?
        get() = idleFullscreenController.timeoutAction
        set(value) {
            idleFullscreenController.timeoutAction = value
        }


    override fun onDetachedFromWindow() {
        // Clears the timer's disposables on detach so the timeout callback cannot fire for a view
        // no longer in the window, and releases the header video's player.
        idleFullscreenController.clearDisposables()
        headerVideoPlayer?.release()
        headerVideoPlayer = null
        super.onDetachedFromWindow()
    }

    /*
   #Key intercept callback
    class
    */
    inner class KeyInterceptListener : BaseGridView.OnKeyInterceptListener {
        /**
         * Returning true consumes the key so the grid does not move; the scroll to the other row
         * is done by showStart or showBrowse instead. Example: in START with row 0 selected, D-pad
         * down posts showBrowse, which applies the browse constraints and scrolls to row 1.
         */
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {

            if (event.action == KeyEvent.ACTION_DOWN) {
                val selectedPosition = rowsView.selectedPosition

                if (event.action == KeyEvent.ACTION_DOWN &&
                    event.keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                    selectedPosition == 1 && !isStart()
                ) {
                    // showStart checks the state again when the runnable runs, so several up
                    // presses before the 100 ms pass still give one transition.
                    postDelayed(StartRunnable(this@SportTagPageView), 100)
                    return true
                }

                if (event.action == KeyEvent.ACTION_DOWN &&
                    event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                    selectedPosition == 0 && isStart()
                ) {
                    // showBrowse has no state guard of its own; this branch only runs while
                    // isStart is true.
                    post { resetToBrowse(this@SportTagPageView) }
                    return true
                }
            }
            return false
        }

        private fun resetToBrowse(view: SportTagPageView) {
            view.showBrowse()
        }

        inner class StartRunnable(private val view: SportTagPageView) : Runnable {
            override fun run() = view.showStart()
        }
    }


    /*
   #resets selection
    if in Start state
     */
    private inner class SelectionResetObserver :
        ObjectAdapter.DataObserver() {

        /**
         * Keeps row 0 selected while in START, so adapter updates do not move the selection away
         * from the top row.
         */
        private fun resetSelection() {
            if (isStart())
                rowsView.selectedPosition = 0
        }

        override fun onChanged() {
            resetSelection()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            resetSelection()
        }

        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            resetSelection()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            resetSelection()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            resetSelection()
        }

    }

    init {

        // Must come before any lazy view is read, since they all resolve through findViewById on
        // this inflated tree.
        inflate(context, LayoutIds.sport_tag_page_layout, this);

        rowsView.setOnKeyInterceptListener(KeyInterceptListener())
        rowsView.setPresenter(toggleableHeadersRowSelector)
        rowsView.setObjectAdapter(rowsObjectArrayAdapter)
        rowsView.setAnimateChildLayout(false)
        rowsView.setOnItemViewSelectedListener(onItemViewSelectedListener);
        rowsView.verticalSpacing =  rowsView.resources.getDimensionPixelSize(DimenIds.row_vertical_spacing);

        // The container is looked up directly here; the START constraints are whatever the
        // inflated layout defines.
        startConstraints.clone(findViewById<ConstraintLayout>(ViewIds.contentContainer))
        browseConstraints.clone(context, LayoutIds.sport_tag_browse_layout)
        // Sets the flag without restart, so no timeout is scheduled until enableIdleToFullscreen
        // is set to true.
        idleFullscreenController.enabled = false
    }


    /**
     * The state changes first, so isStart is already false during the animation.
     * beginDelayedTransition must come before applyTo, or the constraint change would not animate.
     * Calling this while already in BROWSE replays the transition.
     */
    fun showBrowse() {
        pageState.transitionTo(PageState.BROWSE)
        val transition =
            TransitionInflater
                .from(context)
                .inflateTransition(RawIds.page_state_transition)
        TransitionManager.beginDelayedTransition(contentContainer, transition)
        browseConstraints.applyTo(contentContainer)
        rowsView.smoothScrollToPosition(1)

    }

    /**
     * The guard makes repeated calls in START do nothing, which the delayed runnable and
     * handleBack rely on.
     */
    fun showStart() {
        if (pageState.state != PageState.START) {
            pageState.transitionTo(PageState.START)

            val transition =
                TransitionInflater
                    .from(context)
                    .inflateTransition(RawIds.page_state_transition)
            TransitionManager.beginDelayedTransition(contentContainer, transition)
            startConstraints.applyTo(contentContainer)
            rowsView.smoothScrollToPosition(0)
        }
    }

    /**
     * A null or blank url returns early and leaves the previous image in place. The url is resized
     * to header_image_size before loading. Exceptions thrown while building or starting the
     * request are logged, not rethrown.
     */
    fun setHeaderImage(url: String?) {
        if (url.isNullOrBlank()) return

        try {

            val navigate =
                ImageUrls
                    .withResizeParams(
                        url,
                        resources
                            .getDimensionPixelSize(
                                DimenIds.header_image_size
                            ),
                        null
                    )

            Glide.with(context)
                .load(navigate)
                .centerCrop().into(headerImageView)
        } catch (e: Exception) {
            Logger.error(e, "Trouble with header image")
        }
    }

    /**
     * The preview starts only when loading is hidden; calling this with true leaves any running
     * player alone.
     */
    fun setLoading(enable: Boolean) {
        loadingView.visibility =
            if (enable)
                View.VISIBLE
            else
                View.GONE

        if (loadingView.visibility != View.VISIBLE)
            playHeaderPreview();
    }

    fun setNoContent(enable: Boolean) {
        noContentView.visibility =
            if (!enable)
                View.VISIBLE
            else
                View.GONE
    }

    fun isStart() = PageState.START == pageState.state

    /**
     * Only stores the url and sets visibility; playback waits for the next setLoading(false), so
     * call this first.
     */
    fun setHeaderVideo(url: String?) {
        headerVideoUrl = url

        headerPreviewAnimationView.visibility =
            if (!url.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    /**
     * A null value keeps the current image or video choice.
     */
    fun setPreferVideoHeader(useVideo: Boolean?) {
        if (null != useVideo)
            setUseVideoHeader(useVideo)

    }

    fun setRowItemClickListener(listener: RowItemClickHandler?) {
        rowsView.setOnItemViewClickedListener(listener)
    }


    /*
     keyevents
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Let this view's own key callbacks see the event before normal dispatch
        event?.dispatch(
            this,
            keyDispatcherState,
            this
        )
        return super.dispatchKeyEvent(event)
    }

    /**
     * Any key release that reaches this view restarts the idle timer. Back is handled here and
     * then returns false.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        idleFullscreenController.restart()

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return false
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * Back from BROWSE returns to START. From START, back calls the exit listener, if one is set.
     */
    private fun handleBack() {

        val state = pageState.state

        if (PageState.BROWSE == state) {
            Logger.log("BROWSE")
            showStart()
        }

        else if (PageState.START == state) {
            Logger.log("START -> Back requested")
            onExitRequestListener?.onExitRequested();
        }

    }

    /**
     * Overrides the visibility set by setHeaderVideo, so the last call wins. Example:
     * setHeaderVideo(null) followed by setPreferVideoHeader(true) leaves the texture view visible.
     */
    private fun setUseVideoHeader(value: Boolean) {
        useVideoHeader = value
        headerImageView.visibility = if (value) GONE else VISIBLE
        headerPreviewAnimationView.visibility = if (value) VISIBLE else GONE
    }


    private fun playHeaderPreview() {
        val url = headerVideoUrl
        if (url.isNullOrBlank() || previewBlocked) return;

        // A new player is created on each call, so each time loading is turned off the previous
        // player is released and a fresh player targets the same TextureView.
        headerVideoPlayer?.release()
        val configuration = AviaPlayer.AviaConfiguration()
        val oldAviaPlayer = AviaPlayer(context, configuration)
        headerVideoPlayer = oldAviaPlayer

        val resourceConfiguration = UriResourceConfiguration()
        resourceConfiguration.uri =
            url

        oldAviaPlayer
            .playPreview(headerPreviewAnimationView, resourceConfiguration)
    }


    /**
     * Callers outside can only read state; every change goes through transitionTo.
     */
    private class StateHolder {


        var state: PageState = PageState.START
            get() = field
            private set

        private var previousState = PageState.START
            get() = field

        fun transitionTo(value: PageState) {
            previousState = state
            state = value
        }

    }


    enum class PageState {
        START, BROWSE
    }

    /**
     * A null description shows empty text, as TextView treats null as empty; the title setters
     * below behave the same way.
     */
    fun setDescription(description: String?) {
        this.description.text = description
    }

    fun setNoContentTitle(title: String?) {
        noContentTitle.text = title
    }

    fun setTitle(title: String?) {
        this.title.text = title;
    }
}
