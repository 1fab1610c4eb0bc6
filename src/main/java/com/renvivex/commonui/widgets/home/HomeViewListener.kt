/*
 * Narrows the six-callback mode transition listener to two. Implementers supply only the restore
 * and refresh hooks, and the default bodies send the start-mode-entered and browse-mode-entered
 * events to those hooks.
 */
package com.renvivex.commonui.widgets.home

/**
 * A mode transition listener that hears only the home view coming back: start mode entered
 * (restored) and browse mode entered (refreshed). The other transitions do nothing.
 */
interface HomeViewListener : HomeView.ModeTransitionListener {
    fun onHomeViewRestored()

    fun onHomeViewRefreshed()

    override fun onFullscreenEntering() {}

    override fun onFullscreenModeEntered() {}

    override fun onStartAnimationEnd() {}

    override fun onStartModeEntered() = onHomeViewRestored()

    override fun onBrowseEntering() {}

    override fun onBrowseModeEntered() = onHomeViewRefreshed()
}
