/*
 * Tells a Leanback diff which rows are the same object and whether their header content changed.
 */
package app.playback7

import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.Row
import app.rows.ViewModelHeader

class ItemDiffCallback : DiffCallback<Row>() {
    override fun areItemsTheSame(
        oldItem: Row,
        newItem: Row
    ): Boolean {
        // Identity only: separately created rows with equal data count as different items.
        return oldItem === newItem
    }

    override fun areContentsTheSame(
        oldItem: Row,
        newItem: Row
    ): Boolean {
        val oldHeaderAny = oldItem.getHeaderItem()
        val newHeaderAny = newItem.getHeaderItem()
        // When both headers wrap view models, the row id is ignored and only title, contentId and
        // type decide; otherwise id, header name and description text are compared, and the safe
        // calls make two null headers equal.
        return if (oldHeaderAny is ViewModelHeader && newHeaderAny is ViewModelHeader) {
            val oldHeader = oldHeaderAny.viewModel
            val newHeader = newHeaderAny.viewModel
            (oldHeader.getTitle() == newHeader.getTitle()
                    && oldHeader.contentId == newHeader.contentId
                    && oldHeader.type == newHeader.type)
        } else {
            oldItem.id == newItem.id
                    && oldHeaderAny?.name == newHeaderAny?.name
                    && oldHeaderAny?.description?.toString() == newHeaderAny?.description?.toString()
        }
    }
}
