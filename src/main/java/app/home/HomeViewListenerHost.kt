/*
 * Lets a holder add and remove HomeView mode-transition listeners.
 */
package app.home

import com.renvivex.commonui.widgets.home.HomeView

interface HomeViewListenerHost {
    fun addListener(listener: HomeView.ModeTransitionListener)
    fun removeListener(listener: HomeView.ModeTransitionListener)
}
