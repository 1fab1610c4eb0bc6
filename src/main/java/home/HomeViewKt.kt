/*
 * Helpers that apply optional restore, reset and selection requests to a HomeView. Each one does
 * nothing when its flag is false or null, or when the pair is missing.
 */
@file:JvmName("HomeViewKt")

package home

import com.renvivex.commonui.widgets.home.HomeView

fun restoreView(view: HomeView, restore: Boolean) {
    if (restore) {
        view.refreshMode()
    }
}

fun resetView(view: HomeView, restart: Boolean?) {
    if (restart == true) {
        view.resetStartRow()
    }
}

fun updatePosition(view: HomeView, pair: Pair<Int, Int>?) {
    pair ?: return
    view.selectItem(pair.first, pair.second)
}
