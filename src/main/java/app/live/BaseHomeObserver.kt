package app.live

import app.home.AbstractHomeViewModel
import playback2.PlaybackListener

/**
 * A helper class that provides common functionality for observers that need to modify [AbstractHomeViewModel]'s state
 */
abstract class BaseHomeObserver(private val homeViewModel: AbstractHomeViewModel) :
    PlaybackListener {

    /**
     * Leaves fullscreen and expands the tray together, so callers get one consistent state.
     */
    protected fun resetHomeState() {
        with(homeViewModel) {
            requestBrowseMode()
            setMenuVisible(true)
        }
    }

}
