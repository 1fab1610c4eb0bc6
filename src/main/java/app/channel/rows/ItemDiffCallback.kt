/*
 * Tells Leanback diffing which content items are the same entry and whether their contents
 * changed.
 */
package app.channel.rows

import androidx.leanback.widget.DiffCallback
import app.video.model.ContentItemBase

internal class ItemDiffCallback : DiffCallback<ContentItemBase>() {
    override fun areContentsTheSame(oldItem: ContentItemBase, newItem: ContentItemBase): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: ContentItemBase, newItem: ContentItemBase): Boolean {
        // Items of different subclasses that share a contentId count as different entries.
        return oldItem.contentId == newItem.contentId && oldItem.javaClass == newItem.javaClass
    }
}
