package views

import android.view.View

/**
 * Hides the view (gone) when [hide] is true, else shows it.
 */
fun View.hideIf(hide: Boolean) {
    visibility = if (hide) View.GONE else View.VISIBLE
}
