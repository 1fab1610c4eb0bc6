package androidx.leanback.app

import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.MutableLiveData
import app.navigation.NavPageType
import com.renvivex.common.dto.ks.row.tags.Tag

/**
 * A left-navigation entry: its page type, the click action, its icons and its live text-shown and
 * selected states.
 */
class NavHeaderItem(
    id: Long,
    name: String?,
    val pageType: NavPageType?,
    val onClick: () -> Unit,
    val selectedIconUrl: String?,
    val defaultIconUrl: String?,
    val tag: Tag?,
    val showText: MutableLiveData<Boolean>,
    val selected: MutableLiveData<Boolean>,
    val fallbackSelectedIconRes: Int?,
    val fallbackDefaultIconRes: Int?,
) : HeaderItem(id, name)
