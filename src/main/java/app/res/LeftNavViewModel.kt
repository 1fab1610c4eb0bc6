/*
 * Holds left navigation UI state: menu items streamed from LeftNavPersistence, whether navigation
 * is enabled, the selected video, and expanded and collapsed flags. The enabled state and selected
 * video are exposed as read-only LiveData and change only through selectVideo and setNavEnabled.
 */
package app.res

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.navigation.LeftNavItem
import app.navigation2.LeftNavPersistence
import app.player5.VideoInfo
import tv.navbar.NavBarController

class LeftNavViewModel(
        val leftNavigationUnit: NavBarController,
        leftNavPersistence: LeftNavPersistence) : ViewModel() {

    private val navEnabledState = MutableLiveData(false)
    private val selectedVideoState = MutableLiveData<VideoInfo?>(null)

    private val navItemsState = leftNavPersistence.menuItems.asLiveData<List<LeftNavItem>>()

    val navItems = navItemsState
    val navEnabled : LiveData<Boolean> = navEnabledState
    val selectedVideo : LiveData<VideoInfo?> = selectedVideoState
    val expanded = MutableLiveData(false)
    val collapsed = MutableLiveData(false)

    /**
     * setValue must be called on the main thread.
     */
    fun selectVideo(videoInfo: VideoInfo?) = selectedVideoState.setValue(videoInfo)
    fun setNavEnabled(enable: Boolean) = navEnabledState.setValue(enable)
}
