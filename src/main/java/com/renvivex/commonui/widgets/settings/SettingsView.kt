/*
 * Shows settings as Leanback list rows inside an inflated layout that contains a RowsView, a
 * loading view and a footer. Rows go into an ArrayObjectAdapter that the RowsView displays.
 * Callers push rows with setRowsList, which defers the update to the view's message queue. Callers
 * also toggle the loading view and route item clicks through the RowsView.
 */
package com.renvivex.commonui.widgets.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.leanback.RowPresenterSelector
import app.playback7.ItemDiffCallback
import app.res.DimenIds
import app.res.LayoutIds2
import app.res.ViewIds
import app.settings.ShowActionClickListener
import com.renvivex.commonui.widgets.leanback.RowsView
import logging.Logger

class SettingsView
constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Diff callback passed to setItems, so a new row list updates only the rows that differ
    // instead of resetting the whole adapter.
    private val rowsState = ItemDiffCallback()
    private val toggleableHeadersRowSelector by lazy { RowPresenterSelector() }
    // These lookups only work after inflate in init has added the layout's children.
    private val rowsView by lazy { findViewById<RowsView>(ViewIds.rowsView) }
    private val loadingView by lazy { findViewById<View>(ViewIds.loadingView) }
    private val footer by lazy { findViewById<View>(ViewIds.footer) }

    private val rowsObjectArrayAdapter by lazy { ArrayObjectAdapter(toggleableHeadersRowSelector) }
    // Installed on the RowsView, which passes it on to each attached row.
    private val rowSelectedListener = OnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
        onItemSelected(itemViewHolder, item, rowViewHolder, row)
    }

    init {
        // Must run first, because every lazy view below looks up its child in this layout.
        inflate(context, LayoutIds2.settingsView, this)
        footer.visibility = VISIBLE

        rowsView.setPresenter(toggleableHeadersRowSelector)
        rowsView.setObjectAdapter(rowsObjectArrayAdapter)
        rowsView.setOnItemViewSelectedListener(rowSelectedListener)
        rowsView.setAnimateChildLayout(false)
        rowsView.verticalSpacing = rowsView.resources.getDimensionPixelSize(DimenIds.settingsRowsVerticalSpacing)
        // Requests focus for the rows so that remote navigation starts in the list.
        rowsView.requestFocus()
    }

    fun setLoadingVisible(enable: Boolean) {
        loadingView.visibility = if (enable) VISIBLE else GONE
    }

    fun setRowItemClickListener(listener: ShowActionClickListener?) {
        rowsView.setOnItemViewClickedListener(listener)
    }

    private fun onItemSelected(itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?) {

        val isLastRow = rowsObjectArrayAdapter.indexOf(row) > 0 &&
            rowsObjectArrayAdapter.size() > 0 &&
            rowsObjectArrayAdapter.size() > 0
    }

    fun setRowsList(rows: List<ListRow>) {
        // Posting runs applyRows later on the UI thread, after any pending layout or other posted
        // work.
        post { applyRows(rows) }
    }

    private fun applyRows(rows: List<ListRow>) {
        Logger.debug("@@# Row list set: ${rows.size}")
        // setItems compares the new list with the current items through rowsState and sends change
        // events only for rows that differ.
        rowsObjectArrayAdapter.setItems(rows, rowsState);
    }
}
