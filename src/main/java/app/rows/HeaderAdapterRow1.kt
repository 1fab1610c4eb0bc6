/*
 * A ListRow subclass that passes id, header and adapter straight through, adding nothing.
 */
package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class HeaderAdapterRow1(id: Long, header: HeaderItem, adapter: ObjectAdapter) :
    ListRow(id, header, adapter)
