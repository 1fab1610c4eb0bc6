/*
 * Configures Leanback list rows with no shadow, zoom or select effect, wrapped height and rows
 * always expanded. Padding is applied twice: as grid window alignment when a view holder is
 * created, and as holder and header padding each time a row attaches.
 */
package app.ui.leanback

import android.os.Trace
import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter
import app.leanback.ToggleableHeaderPresenter
import app.res.DimenIds

/**
 * Set padding
 */
class PaddedListRowPresenter @JvmOverloads constructor(
  headerPresenter: RowHeaderPresenter? = ToggleableHeaderPresenter()
) : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false) {

  init {
    shadowEnabled = false
    this.headerPresenter = headerPresenter
    selectEffectEnabled = false
    rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT
  }

  override fun isUsingDefaultListSelectEffect(): Boolean = false

  override fun createRowViewHolder(viewGroup: ViewGroup?): RowPresenter.ViewHolder {
    Trace.beginSection("DefaultListRowPresenter-createRowViewHolder(viewgroup)")
    try {
      val vh = super.createRowViewHolder(viewGroup)
      setRowViewExpanded(vh, true)
      (vh.view as ListRowView).gridView.apply {
        // Changes can impact fixed row horizontal padding
        windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
        windowAlignmentOffsetPercent = 0f
        // With zero offset percents, items align at rowPaddingStart pixels from the grid's low
        // edge.
        windowAlignmentOffset = vh.view.resources.getDimensionPixelSize(DimenIds.rowPaddingStart)
        itemAlignmentOffsetPercent = 0f
        (vh.view as ListRowView).gridView.setItemSpacing(0)
      }
      return vh
    } finally {
      // Runs in finally so the trace section closes even if creation or casting throws.
      Trace.endSection()
    }
  }

  override fun onRowViewAttachedToWindow(holder: RowPresenter.ViewHolder?) {
    super.onRowViewAttachedToWindow(holder)
    val listRowViewHolder = holder as ListRowPresenter.ViewHolder

    // Reflection looks the field up on the holder's runtime class only and throws if it is absent;
    // isAccessible must be set before the private field can be written.
    val paddingLeft = listRowViewHolder.javaClass.getDeclaredField("mPaddingLeft")
    val view = listRowViewHolder.headerViewHolder.view
    val paddingLeftValue = view.resources.getDimensionPixelSize(DimenIds.rowPaddingStart)
    val paddingRightValue = view.resources.getDimensionPixelSize(DimenIds.rowHeaderPaddingStart)
    paddingLeft.isAccessible = true
    paddingLeft.set(listRowViewHolder, paddingLeftValue)
    view.run {
      // Only the header's left padding changes; top, right and bottom keep their current values.
      setPadding(paddingRightValue, paddingTop, paddingRight, paddingBottom)
    }
  }
}
