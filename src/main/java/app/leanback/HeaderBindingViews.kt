/*
 * Each property is a plain getter over a HeaderBinding field. It returns whatever view the binding
 * holds at call time and caches nothing.
 */
package app.leanback

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.RowHeaderView
import app.binding.HeaderBinding

// The names ToggleableHeaderPresenter gives the views of the row header binding (row_shelf_header).
val HeaderBinding.rowHeader: RowHeaderView
    get() = rowHeaderView

/**
 * rowSubHeader reads the binding's titleText view.
 */
val HeaderBinding.rowSubHeader: TextView
    get() = titleText

val HeaderBinding.subHeaderSeparator: View
    get() = readyIndicator
