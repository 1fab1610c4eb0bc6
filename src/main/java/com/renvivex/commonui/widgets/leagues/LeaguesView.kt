/*
 * A TV screen frame that inflates its own layout, hosts a rows grid fed by an array adapter, and
 * shows or hides a header area. It does this by switching the content container between two
 * constraint sets with an animated transition. The hidden set is copied from the inflated
 * container, and the shown set is read from a separate layout. A key interceptor on the grid opens
 * the headers on DPAD down from row 0 and closes them on DPAD up from row 1, scrolling the grid to
 * match. Row lists are applied in a posted runnable and diffed against the current items.
 */
package com.renvivex.commonui.widgets.leagues

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import app.leagues.LeagueTagClickListener
import app.leanback.RowPresenterSelector
import logging.Logger
import app.playback7.ItemDiffCallback
import app.res.DimenIds
import app.res.LayoutIds2
import app.res.RawIds
import app.res.ViewIds
import com.renvivex.commonui.widgets.leanback.RowsView

class LeaguesView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The same selector instance is given to the grid as its presenter and to the adapter, so both
     * choose presenters the same way.
     */
    private val toggleableHeadersRowSelector by lazy {
        RowPresenterSelector()
    }

    /**
     * These lazy lookups work only after init has inflated the layout; reading them before that
     * would find no view.
     */
    private val rowsView by lazy {
        findViewById<RowsView>(ViewIds.rowsView)
    }

    private val rowsObjectArrayAdapter by lazy {
        ArrayObjectAdapter(toggleableHeadersRowSelector)
    }

    /**
     * Passed to setItems as the diff callback that decides which rows are the same between the old
     * list and the new one.
     */
    private val rowsStateHolder = ItemDiffCallback()

    private val loadingView: View by lazy {
        findViewById<View>(ViewIds.loadingView)
    }

    private val rowSelectedListener = OnItemViewSelectedListener { itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row? ->
    }

    private val contentContainer: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(ViewIds.contentContainer)
    }

    private val hideConstraints = ConstraintSet()
    private val showConstraints = ConstraintSet()

    init {
        // Inflation must come first, because every lazy view lookup used below needs these
        // children to exist.
        View.inflate(context, LayoutIds2.leaguesView, this)

        rowsView.apply {
            setOnKeyInterceptListener(HeaderKeyInterceptor())
            setPresenter(toggleableHeadersRowSelector)
            setObjectAdapter(rowsObjectArrayAdapter)
            setOnItemViewSelectedListener(rowSelectedListener)
            setAnimateChildLayout(false)
            setVerticalSpacing(resources.getDimensionPixelSize(DimenIds.leaguesRowsVerticalSpacing))
            // Focus starts on the grid so D-pad keys reach the key interceptor.
            requestFocus()
        }

        // Captures the constraints as inflated to serve as the headers-hidden state. This must run
        // before showHeaders ever changes the container.
        hideConstraints.clone(findViewById<ConstraintLayout>(ViewIds.contentContainer))

        // The headers-shown state comes from a separate layout, and only its constraints are read
        // from it.
        showConstraints.clone(context, LayoutIds2.leaguesViewHeadersShown)
    }

    inner class HeaderKeyInterceptor : BaseGridView.OnKeyInterceptListener {
        private fun showHeadersFromKey(leaguesView: LeaguesView) {
            leaguesView.showHeaders()
        }

        /**
         * Only key-down events count. DPAD up on row 1 and DPAD down on row 0 are consumed by
         * returning true; every other key, including key-up events, passes through to the grid.
         */
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val selectedPosition = rowsView.selectedPosition

                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition == 1) {
                    // Hiding runs 100 ms after the consumed key. The grid does not move on its own
                    // because the event is consumed; hideHeaders scrolls it back to row 0.
                    postDelayed({ hideHeaders() }, 100)

                    return true
                }

                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition == 0) {
                    // Posted so the constraint change runs after this key dispatch returns.
                    // showHeaders then scrolls the grid to row 1.
                    post {
                        showHeadersFromKey(this@LeaguesView)
                    }
                    return true
                }
            }

            return false
        }
    }

    fun showHeaders() {
        val transition = TransitionInflater.from(context).inflateTransition(RawIds.headersTransition)
        // The delayed transition must begin before applyTo, so the constraint change is captured
        // and animated with the inflated transition.
        TransitionManager.beginDelayedTransition(contentContainer, transition)
        showConstraints.applyTo(contentContainer)

        // Row 1 is the position from which DPAD up later calls hideHeaders.
        rowsView.smoothScrollToPosition(1)
    }

    fun hideHeaders() {
        val transition = TransitionInflater.from(context).inflateTransition(RawIds.headersTransition)
        TransitionManager.beginDelayedTransition(contentContainer, transition)
        hideConstraints.applyTo(contentContainer)

        // Row 0 is the position from which DPAD down reopens the headers.
        rowsView.smoothScrollToPosition(0)
    }

    fun setLoading(enable: Boolean) {
        // GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        loadingView.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setRowItemClickListener(listener: LeagueTagClickListener) {
        rowsView.setOnItemViewClickedListener(listener)
    }

    fun setRowsList(rows: List<ListRow>) {
        // The rows are applied in a posted runnable, which hands the list to the UI thread; the
        // list is read when the runnable runs, not at this call.
        post { applyRows(rows, this) }
    }

    companion object {
        /**
         * Replaces the adapter's items with rows and uses rowsStateHolder to dispatch only the
         * changes the diff finds. An empty list clears the grid.
         */
        private fun applyRows(rows: List<ListRow>, leaguesView: LeaguesView) {
            Logger.instance.log("@@# Row list set: ${rows.size}")

            leaguesView.rowsObjectArrayAdapter.setItems(rows, leaguesView.rowsStateHolder)
        }
    }
}
