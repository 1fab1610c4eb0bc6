/*
 * Leanback row adapter that adds nothing to InfiniteListAdapter; each constructor forwards to the
 * matching super constructor.
 */
package ui.presenter

import com.renvivex.commonui.widgets.InfiniteListAdapter
import androidx.leanback.widget.PresenterSelector

class PresenterRow : InfiniteListAdapter {
    constructor() : super()

    constructor(presenterSelector: PresenterSelector) : super(presenterSelector)
}
