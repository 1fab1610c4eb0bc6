package navigation

/**
 * Handed by a screen's view model to its view, which routes navigation through it.
 */
interface NavigationDelegate
