/*
 * Subclasses the Leanback ListRow, passing id, header and adapter straight through without adding
 * behaviour.
 */
package app.ui.leanback

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class CustomListRow(id: Long, header: HeaderItem?, adapter: ObjectAdapter?) :
  ListRow(id, header, adapter)
