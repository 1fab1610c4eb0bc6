package ui.presenter

import com.renvivex.commonui.widgets.InfiniteListAdapter
import presenters.PresenterSelector

/**
 * Adds no behaviour; both constructors delegate unchanged to InfiniteListAdapter.
 */
class PresenterRow : InfiniteListAdapter {
    constructor() : super()

    constructor(presenterSelector: PresenterSelector) : super(presenterSelector)
}
