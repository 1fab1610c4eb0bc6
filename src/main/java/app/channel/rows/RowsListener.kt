/*
 * Callback that receives a list of built Leanback rows.
 */
package app.channel.rows

import androidx.leanback.widget.ListRow

interface RowsListener {
    fun submitRows(rows: List<ListRow>)
}
