/*
 * Row presenter for settings rows. It turns off shadows and select effects, uses a wrap-content
 * row height and the given header presenter. It passes 4 to ListRowPresenter where the default
 * presenter passes 0. At creation it only removes item spacing, with no expansion or alignment
 * changes.
 */
package app.leanback

import android.os.Trace
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter

class SettingsListRowPresenter(headerPresenter: RowHeaderPresenter? = ToggleableHeaderPresenter()) :
  ListRowPresenter(4, false) {
  init {
    setShadowEnabled(false)
    setHeaderPresenter(headerPresenter)
    setSelectEffectEnabled(false)
    setRowHeight(-2)
  }

  override fun isUsingDefaultListSelectEffect(): Boolean = false

  override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
    Trace.beginSection("SettingsListRowPresenter-createRowViewHolder(viewgroup)")
    try {
      return super.createRowViewHolder(parent).also { viewHolder ->
        (viewHolder.view as ListRowView).gridView.setItemSpacing(0)
      }
    } finally {
      // Closing the section in finally keeps the trace balanced even if super throws.
      Trace.endSection()
    }
  }
}
