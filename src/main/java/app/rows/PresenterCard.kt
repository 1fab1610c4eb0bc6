/*
 * An InfiniteListAdapter subclass whose two constructors forward unchanged, one taking a
 * Presenter.
 */
package app.rows

import androidx.leanback.widget.Presenter
import com.renvivex.commonui.widgets.InfiniteListAdapter

class PresenterCard : InfiniteListAdapter {
    constructor() : super() {}
    constructor(presenter: Presenter) : super(presenter) {}
}
