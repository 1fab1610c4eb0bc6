/*
 * Binds each ToggleableViewHolder to its row's ChannelRowViewModel and shows the sub header
 * according to the expanded flag. It then registers the holder's callback on that flag, so later
 * flag changes update every bound header at once. Unbind removes the callback, so recycled holders
 * stop reacting. The flag belongs to this presenter instance, so only headers bound through the
 * same instance share it.
 */
package app.leanback

import android.os.Trace
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import app.binding.HeaderBinding
import app.channel.row.ChannelRowViewModel
import app.res.ItemIds
import app.rows.ViewModelHeader
import app.support2.setInvisible

// Row header presenter whose sub header visibility follows a shared expanded state
class ToggleableHeaderPresenter : RowHeaderPresenter() {
  /**
   * Starts true, so headers show their sub header until the flag turns false.
   */
  private var expandedState = ObservableBoolean(true)

  override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
    Trace.beginSection("ToggleableHeaderPresenter-onBindViewHolder(viewgroup)")
    try {
      super.onBindViewHolder(viewHolder, item)
      // Other holder types get only super's binding.
      if (viewHolder !is ToggleableViewHolder) return
      // A null row or header item ends binding after super, with no view model bound and no
      // callback registered.
      val viewModel = (item as Row?)?.headerItem as ViewModelHeader?
      if (viewModel == null) return
      viewHolder.bindViewModel(viewModel.viewModel)
      // The current state is applied directly, because the callback fires only on later changes.
      viewHolder.updateSubHeaderVisibility(expandedState.get())
      // Must be matched by the removal in onUnbindViewHolder, or the flag keeps updating recycled
      // views.
      expandedState.addOnPropertyChangedCallback(viewHolder.propertyCallback)
    } finally {
      Trace.endSection()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
    Trace.beginSection("ToggleableHeaderPresenter-onCreateViewHolder(viewgroup)")
    try {
      val binding: HeaderBinding =
        HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      val viewHolder = ToggleableViewHolder(binding)
      binding.rowHeader.typeface = ResourcesCompat.getFont(parent.context, ItemIds.headerFont)
      // Headers start at select level 0, and onSelectLevelChanged is empty, so selecting a row
      // does not change its header.
      setSelectLevel(viewHolder, 0f)
      return viewHolder
    } finally {
      Trace.endSection()
    }
  }

  override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    super.onUnbindViewHolder(viewHolder)
    // Returns before tracing for other holder types, which never registered a callback.
    if (viewHolder !is ToggleableViewHolder) return
    Trace.beginSection("ToggleableHeaderPresenter-onUnbindViewHolder(viewgroup)")
    try {
      expandedState.removeOnPropertyChangedCallback(viewHolder.propertyCallback)
    } finally {
      Trace.endSection()
    }
  }

  override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder?) {}

  class ToggleableViewHolder(private val binding: HeaderBinding) : RowHeaderPresenter.ViewHolder(binding.root) {
    /**
     * One callback object per holder lets unbind remove exactly the instance bind added.
     */
    val propertyCallback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (sender is ObservableBoolean) {
          updateSubHeaderVisibility(sender.get())
        }
      }
    }

    fun bindViewModel(swimlaneHeaderViewModel: ChannelRowViewModel) {
      binding.item = swimlaneHeaderViewModel
      // Executing pending bindings at once makes the sub header text current before
      // updateSubHeaderVisibility reads it.
      binding.executePendingBindings()
    }

    fun updateSubHeaderVisibility(show: Boolean) {
      val text = binding.rowSubHeader.text
      // The sub header and separator show only when expanded and the text is non-empty and not
      // "n/a". For example, expanded with empty text hides both while the main header stays shown.
      val showHeader = (show && text != null && text.isNotEmpty() && !binding.rowSubHeader.text
          .equals("n/a"))
      binding.rowSubHeader.visibility = if (showHeader) View.VISIBLE else View.GONE
      binding.subHeaderSeparator.visibility = if (showHeader) View.VISIBLE else View.GONE
      // The main header follows the flag alone, whatever the sub header text.
      binding.rowHeader.setInvisible(!show)
    }
  }
}
