package app.leanback

import android.os.Trace
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter

/**
 * Same as the default presenter, but the row is built with zoom factor 4 and no item spacing.
 */
class SettingsListRowPresenter(headerPresenter: RowHeaderPresenter? = ToggleableHeaderPresenter()) :
  ListRowPresenter(4, false) {
  init {
    V(false)
    y(headerPresenter)
    G(false)
    U(-2)
  }

  override fun N(): Boolean = false

  override fun i(parent: ViewGroup?): RowPresenter.ViewHolder {
    Trace.beginSection("SettingsListRowPresenter-createRowViewHolder(viewgroup)")
    try {
      return super.i(parent).also { viewHolder ->
        (viewHolder.view as ListRowView).gridView.setItemSpacing(0)
      }
    } finally {
      Trace.endSection()
    }
  }
}
