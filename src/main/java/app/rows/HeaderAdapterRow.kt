package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * A ListRow whose items repeat; RowPresenterSelector gives it the redundant-row presenter.
 */
class HeaderAdapterRow(id: Long, header: HeaderItem, adapter: ObjectAdapter) :
    ListRow(id, header, adapter)
