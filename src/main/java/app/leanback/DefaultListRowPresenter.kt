/*
 * Row presenter for ordinary list rows. It turns off shadows and selection effects, uses a
 * wrap-content row height (-2) and the given header presenter. At creation each row is expanded,
 * and its grid is aligned so the first item stays near the start at a fixed offset, with no
 * spacing between items.
 */
package app.leanback

import android.os.Trace
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter
import app.res.DimenIds

class DefaultListRowPresenter(headerPresenter: RowHeaderPresenter? = ToggleableHeaderPresenter()) :
  ListRowPresenter(0, false) {
  init {
    setShadowEnabled(false)
    setHeaderPresenter(headerPresenter)
    setSelectEffectEnabled(false)
    setRowHeight(-2)
  }

  override fun isUsingDefaultListSelectEffect(): Boolean = false

  override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
    Trace.beginSection("DefaultListRowPresenter-createRowViewHolder(viewgroup)")
    try {
      // Each new holder is expanded right away, so rows never start collapsed.
      return super.createRowViewHolder(parent).also { viewHolder ->
        setRowViewExpanded(viewHolder, true)

        (viewHolder.view as ListRowView).gridView.apply {
          // Make the first child view stay at the beginning of the container.
          setWindowAlignment(1)
          // With the percent at 0, only the pixel offset from resources sets where items are held
          // in the window.
          windowAlignmentOffsetPercent = 0f

          windowAlignmentOffset = viewHolder.view.resources.getDimensionPixelSize(DimenIds.rowWindowAlignmentOffset)

          // An item offset percent of 0 aligns each item by its own start edge.
          itemAlignmentOffsetPercent = 0f
        }
        (viewHolder.view as ListRowView).gridView.setItemSpacing(0)
      }
    } finally {
      // Closing the section in finally keeps the trace balanced even if super or the setup throws.
      Trace.endSection()
    }
  }
}
