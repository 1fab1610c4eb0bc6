/*
 * Describes how a row sizes its tiles, animates them and picks their thumbnail URLs, with three
 * fixed sizes per layout.
 */
package app.rowlayout

import android.util.Size
import android.view.View

interface RowLayout {
    fun resizeThumbnailUrl(thumbnailUrl: String?): String?
    fun applyHighlightSize(view: View)
    fun applyDefaultSize(view: View)
    fun applyCompactSize(view: View)
    fun animateScale(shouldExpand: Boolean, view: View)
    fun getHighlightSize(): Size
    fun getDefaultSize(): Size
    fun getCompactSize(): Size
}
