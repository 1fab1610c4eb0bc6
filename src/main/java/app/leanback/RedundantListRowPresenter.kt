/*
 * Presents rows whose card adapter is a RepeatingItemsArrayObjectAdapter. On bind it attaches a
 * RowDataObserver that selects the adapter's centerIndex and narrows single-card rows; on unbind
 * it detaches that observer. adapterObservers links each holder to its observer so unbind can find
 * the one added at bind. Rows are centered, have no header and no item spacing, and swallow left
 * presses when they hold fewer than two cards. Attaching a row to the window reruns the
 * single-card sizing.
 */
package app.leanback

import android.os.Trace
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.renvivex.commonui.widgets.InfiniteListAdapter as RepeatingItemsArrayObjectAdapter

/**
 * A custom list row presenter that supports having rows with redundant cards.
 */
class RedundantListRowPresenter : ListRowPresenter(0, false) {
  /**
   * Keyed by row view holder. An entry exists from bind until unbind, and only for rows with the
   * repeating adapter.
   */
  private val adapterObservers = ArrayMap<ListRowPresenter.ViewHolder, RecyclerView.AdapterDataObserver>()

  init {
    setShadowEnabled(false)
    setHeaderPresenter(null)
    enableChildRoundedCorners(false)
  }

  override fun isUsingDefaultShadow(): Boolean = false

  override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
    Trace.beginSection("RedundantListRowPresenter-createRowViewHolder(viewgroup)")
    try {
      return super.createRowViewHolder(parent).also { viewHolder ->
        val listRowView = viewHolder.view as ListRowView
        val gridView = listRowView.gridView
        gridView.setItemSpacing(0)
        listRowView.setGravity(Gravity.CENTER)

        // Returning true consumes the key. With no adapter, 0 or 1 cards, a left press goes
        // nowhere. With 2 or more it passes on to normal focus handling.
        gridView.setOnKeyInterceptListener { event ->
          // Intercept left key presses when the row holds fewer than two cards.
          event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT &&
            (gridView.adapter == null || gridView.adapter!!.getItemCount() < 2)
        }
      }
    } finally {
      Trace.endSection()
    }
  }

  override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
    Trace.beginSection("RedundantListRowPresenter-onBindRowViewHolder(viewgroup, item)")
    try {
      holder as ListRowPresenter.ViewHolder
      val row = item as ListRow
      if (row.getAdapter() is RepeatingItemsArrayObjectAdapter) {
        val cardAdapter = row.getAdapter() as RepeatingItemsArrayObjectAdapter

        // A fresh observer per bind ties it to this holder and this row's adapter.
        val dObs = RowDataObserver(holder, cardAdapter)
        adapterObservers[holder] = dObs
        // Apply the current row data right away
        dObs.onChanged()
        holder.getBridgeAdapter()?.registerAdapterDataObserver(dObs)
      }

      // Rows with any other adapter type skip the observer and get only the standard binding.
      super.onBindRowViewHolder(holder, item)
    } finally {
      Trace.endSection()
    }
  }

  override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
    // Sizing runs again on attach, so a row reused from the pool gets the right width for its
    // current item count.
    super.onRowViewAttachedToWindow(vh)
    (vh as ListRowPresenter.ViewHolder).centerOneAcrossIfNecessary()
  }

  override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder?) {
    Trace.beginSection("RedundantListRowPresenter-onUnbindViewHolder(viewholder)")
    try {
      // Super runs first, before the observer lookup.
      super.onUnbindRowViewHolder(holder)
      holder as ListRowPresenter.ViewHolder
      // Holders bound with another adapter type have no entry and return here.
      val dObs = adapterObservers[holder] ?: return
      holder.getBridgeAdapter()?.unregisterAdapterDataObserver(dObs)
      // Dropping the entry keeps the map from holding the holder after it is unbound.
      adapterObservers.remove(holder)
    } finally {
      Trace.endSection()
    }
  }

  /**
   * Observes the row data: on every change it restores the selected position from the adapter
   * and re-centers the row when it holds a single card.
   */
  class RowDataObserver(
    private val holder: ListRowPresenter.ViewHolder,
    private val adapter: RepeatingItemsArrayObjectAdapter
  ) :
    RecyclerView.AdapterDataObserver() {
    /**
     * Runs once right at bind and then on every later data change of the bridge adapter.
     */
    override fun onChanged() {
      Trace.beginSection("DObs-onChanged")
      try {
        super.onChanged()
        // Selection is skipped when the bridge adapter is empty, but sizing still runs below.
        if (holder.getBridgeAdapter()!!.getItemCount() > 0) {
          holder.getGridView()!!.selectedPosition = adapter.centerIndex
        }
        holder.centerOneAcrossIfNecessary()
      } finally {
        Trace.endSection()
      }
    }
  }
}
