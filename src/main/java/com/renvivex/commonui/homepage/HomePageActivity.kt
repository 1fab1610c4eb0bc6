/*
 * Hosts the home screen: a left navigation rail (a LeftNavHeaderFragment) beside two content
 * containers inside a FocusingConstraintLayout, all driven by one shared LeftNavViewModel. The
 * view model's LiveData drives the screen: expanded=true starts item loading and the rail's expand
 * animations, and collapsed=true opens the rail and focuses its selected entry while false closes
 * it and focuses the content. Back presses, D-pad focus moves and lifecycle callbacks change the
 * screen only by writing collapsed. Launch intents may carry a DIAL extra and a VideoInfo parcel,
 * which decide whether the nav is enabled and which video is selected.
 */
package com.renvivex.commonui.homepage

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.leanback.app.LeftNavHeaderFragment
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.FragmentContainersDataBinding
import com.renvivex.commonui.FocusingConstraintLayout
import app.modules.ComponentProvider as CommonUiComponentProvider
import ids.HeaderIds
import input.NavKeyEvents
import javax.inject.Inject
import app.playback7.ExitRequestListener
import logging.Logger
import navhost.NavControllers
import app.navigation.LeftNavItem
import app.player5.VideoInfo
import app.res.BaseActivity
import app.res.LayoutIds2
import app.res.LeftNavViewModel
import app.res.StringIds
import app.res.ViewIds
import app.navigation2.ViewTreeUtils

/** Factory that always hands out the view model produced by [creator]. */
@Suppress("UNCHECKED_CAST")
private inline fun createViewModelFactory(crossinline creator: () -> ViewModel): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // The factory ignores modelClass and casts whatever creator returns, so it only fits a
        // provider whose requested class matches that instance.
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = creator() as VM
    }

class HomePageActivity : BaseActivity() {

    @Inject lateinit var analyticsTracker: AnalyticsTracker

    private lateinit var homeBinding: FragmentContainersDataBinding

    private lateinit var mainViewModel: LeftNavViewModel

    /**
     * Back handling's exit step: it takes the nav host's exit action.
     */
    private val backCallback = object : ExitRequestListener {
        override fun onExitRequested() {
            NavControllers.find(this@HomePageActivity, ViewIds.navHostFragment)
                .navigate(ViewIds.exitAction)
        }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The three cases cover the nullable LiveData value: false opens the rail, true exits
            // and closes it, and null (never set) is treated like closed-to-content.
            when {
                // Writing collapsed=true makes tabObserver call onLeftNavFocusChanged(true), which
                // expands the rail and moves focus to its selected entry.
                mainViewModel.collapsed.value == false -> {
                    mainViewModel.collapsed.value = true
                    findSelectedItemView()?.requestFocus()
                }
                mainViewModel.collapsed.value == true -> {
                    backCallback.onExitRequested()
                    mainViewModel.collapsed.value = false
                    homeBinding.secondContainer.requestFocus()
                }
                else -> {
                    mainViewModel.collapsed.value = false
                    homeBinding.secondContainer.requestFocus()
                }
            }
        }
    }

    private val focusObserver = Observer<Boolean> { onFocusChanged(it) }
    private val itemsObserver = Observer<List<LeftNavItem>> { onItemsChanged(it) }
    private val tabObserver = Observer<Boolean> { onLeftNavFocusChanged(it) }
    /**
     * Animates the layout change that follows a rail collapse or expand; beginDelayedTransition
     * captures the next layout pass under the root view.
     */
    private val navListener = object : LeftNavHeaderFragment.ExpandListener {
        override fun onCollapse() {
            val root = findViewById<FocusingConstraintLayout>(ViewIds.focusingLayout)
            val transition = TransitionSet().apply {
                addTransition(ChangeBounds().apply {
                    duration = resources.getInteger(StringIds.transitionDuration).toLong()
                })
                // Children of the header grid are excluded, so the rail's rows are not animated by
                // this set.
                excludeChildren(HeaderIds.headersGrid, true)
            }
            TransitionManager.beginDelayedTransition(root, transition)
        }

        override fun onExpand() {
            val root = findViewById<FocusingConstraintLayout>(ViewIds.focusingLayout)
            val transition = TransitionSet().apply {
                addTransition(ChangeBounds().apply {
                    duration = resources.getInteger(StringIds.transitionDuration).toLong()
                })
                // Only expanding adds a delayed fade-in on top of the bounds change; collapsing
                // just moves bounds.
                addTransition(Fade(Fade.IN).apply {
                    duration = resources.getInteger(StringIds.transitionDuration).toLong()
                    startDelay = resources.getInteger(StringIds.fadeStartDelay).toLong()
                })
                excludeChildren(HeaderIds.headersGrid, true)
            }
            TransitionManager.beginDelayedTransition(root, transition)
        }

    }

    /**
     * Looked up on every access, so it throws a cast error if the fragment is missing or of
     * another type.
     */
    private val leftNavHeaderFragment: LeftNavHeaderFragment
        get() = supportFragmentManager.findFragmentById(ViewIds.leftNavFragment)
                as LeftNavHeaderFragment

    /** Moves focus between the left navigation and the content containers. */
    private val focusListener = object : FocusingConstraintLayout.FocusHandler {
        // Returning the focused view keeps vertical moves inside the current container; null
        // leaves the move to the layout.
        override fun findNextFocus(focused: View, direction: Int): View? {
            when (direction) {
                View.FOCUS_UP, View.FOCUS_DOWN -> if (ViewTreeUtils.contains(homeBinding.firstContainer, focused)) {
                    return focused
                } else if (ViewTreeUtils.contains(homeBinding.secondContainer, focused)) {
                    return focused
                }
                // Left from the content opens the rail only when the rail reports it can take
                // focus; otherwise it falls through to null.
                View.FOCUS_LEFT -> if (ViewTreeUtils.contains(homeBinding.secondContainer, focused) && leftNavHeaderFragment.canTakeFocus()) {
                    mainViewModel.collapsed.value = true
                    return findSelectedItemView()
                }
                // Right from the first container closes the rail and sends focus to the second
                // container as a whole.
                View.FOCUS_RIGHT -> if (ViewTreeUtils.contains(homeBinding.firstContainer, focused)) {
                    mainViewModel.collapsed.value = false
                    return homeBinding.secondContainer
                }
            }
            return null
        }

    }

    /**
     * Runs when expanded changes; only true starts observing the nav items and attaches the expand
     * animations. LiveData accepts a repeated observe with the same owner and observer.
     */
    private fun onFocusChanged(result: Boolean) {
        if (result) {
            mainViewModel.navItems.observe(this, itemsObserver)
            leftNavHeaderFragment.setExpandListener(navListener)
        }
    }

    private fun onItemsChanged(items: List<LeftNavItem>) {
        leftNavHeaderFragment.setItems(items)
    }

    /**
     * Runs on every collapsed change, so the rail opens exactly when collapsed is true.
     */
    private fun onLeftNavFocusChanged(result: Boolean) {
        // Focus enters the rail only while it is open, so a screen change that drops the focused view
        // hands focus to the content, not to the rail's first entry.
        (leftNavHeaderFragment.view as? ViewGroup)?.descendantFocusability =
            if (result) ViewGroup.FOCUS_AFTER_DESCENDANTS else ViewGroup.FOCUS_BLOCK_DESCENDANTS
        if (result) {
            // The page-view name is the selected header's name in lower case; with no selection it
            // becomes an empty string.
            val currentSection = mainViewModel.leftNavigationUnit.selectedItem?.headerItem?.name
                    .orEmpty().lowercase()
            analyticsTracker.trackPageView(currentSection)

            leftNavHeaderFragment.expand()
            findSelectedItemView()?.requestFocus()
        } else {
            leftNavHeaderFragment.collapse()
            // An entry's page comes in after its click: once it is there, focus follows into the content.
            homeBinding.secondContainer.post {
                // Checked after a post, so focus is moved only if it is still inside the rail by
                // then.
                if (leftNavHeaderFragment.view?.hasFocus() == true) homeBinding.secondContainer.requestFocus()
            }
        }
    }

    /**
     * The view model comes from the application's component provider, so the cast fails if the
     * application does not implement it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mainViewModel = (applicationContext as CommonUiComponentProvider).components.getLeftNavViewModel()
        // Registers the same instance in this activity's view model store; the returned value is
        // not needed.
        ViewModelProvider(viewModelStore, createViewModelFactory { mainViewModel }).get(mainViewModel::class.java)
        super.onCreate(savedInstanceState)

        // Observers are bound to this activity and also removed explicitly in onDestroy.
        mainViewModel.expanded.observe(this, focusObserver)
        mainViewModel.collapsed.observe(this, tabObserver)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        Logger.tag("VBFLOW")
        Logger.log("onCreate: %s", intent.hasDeepLinkExtras())

        // Layout must be set before the focus handler is attached at the end of onCreate.
        homeBinding = DataBindingUtil.setContentView(this, LayoutIds2.activityHome)
        // Only a DIAL extra enables the nav; a video-info-only launch leaves it disabled. The video
        // extra is cleared afterwards so a recreated activity does not replay the same video; the
        // DIAL extra is left for the SDK's DialParamHandler, which removes it once read.
        if (intent.hasDeepLinkExtras() || intent.hasVideoInfo()) {
            // Example: intent with only a VideoInfo gives setNavEnabled(false) and selects that
            // video; with only the DIAL extra, nav is enabled and selectVideo gets null.
            mainViewModel.setNavEnabled(intent.hasExtra("com.amazon.extra.DIAL_PARAM"))
            mainViewModel.selectVideo(intent.getVideoInfo())
            intent.clearVideoExtras()
        }

        homeBinding.focusLayout.setFocusHandler(focusListener)
    }

    /**
     * Observers are removed after super.onDestroy; the view model may outlive this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainViewModel.navItems.removeObserver(itemsObserver)
        mainViewModel.collapsed.removeObserver(tabObserver)
        mainViewModel.expanded.removeObserver(focusObserver)
    }

    /**
     * Scans the rail's laid-out rows and keeps the last one whose title is marked selected; with
     * none, it returns the rail's root view, which may be null.
     */
    private fun findSelectedItemView(): View? {
        val navTabs = leftNavHeaderFragment.view?.findViewById<VerticalGridView>(HeaderIds.headersGrid)
        var selectedTab: View? = null

        if (navTabs != null) {
            for (i in 0 until navTabs.childCount) {
                val view = navTabs.getChildAt(i)
                val itemText = view.findViewById<TextView>(ViewIds.itemTitle)
                if (itemText.isSelected) selectedTab = view
            }
        }

        return selectedTab ?: leftNavHeaderFragment.view
    }

    /** Removes the video-info extra from the intent. */
    private fun Intent.clearVideoExtras() {
        removeExtra("belsario.video_info")
    }

    /**
     * API 33 and later use the typed getter; older versions read an untyped Parcelable and cast
     * it, so a value of another type yields null.
     */
    private fun Intent.getVideoInfo(): VideoInfo? {
        if (!hasVideoInfo()) {
            return null
        }
        return if (Build.VERSION.SDK_INT >= 33) {
            getParcelableExtra("belsario.video_info", VideoInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableExtra<Parcelable>("belsario.video_info") as? VideoInfo
        }
    }

    /**
     * Unlike hasDeepLinkExtras, this requires a real VideoInfo: a video key holding another type
     * counts as a deep link but not as video info.
     */
    private fun Intent.hasVideoInfo(): Boolean {
        val videoInfo = if (Build.VERSION.SDK_INT >= 33) {
            getParcelableExtra("belsario.video_info", VideoInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableExtra<Parcelable>("belsario.video_info") as? VideoInfo
        }
        return videoInfo != null
    }

    private fun Intent.hasDeepLinkExtras(): Boolean {
        return hasExtra("com.amazon.extra.DIAL_PARAM") || hasExtra("belsario.video_info")
    }

    /**
     * Keys go to NavKeyEvents first; the activity's default handling runs only when it declines.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (NavKeyEvents.handleKeyDown(this, ViewIds.navHostFragment, keyCode, event)) true else super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (NavKeyEvents.handleKeyUp(this, ViewIds.navHostFragment, keyCode, event)) true else super.onKeyUp(keyCode, event)
    }

    /**
     * A new intent only updates the selected video; nav enablement and intent extras are left
     * unchanged here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasVideoInfo()) {
            mainViewModel.selectVideo(intent.getVideoInfo())
        }
        Logger.tag("VBFLOW")
        Logger.log("onNewIntent")
    }

    /**
     * Leaving the screen clears the video selection and closes the rail with focus on the content,
     * so a return starts from that state.
     */
    override fun onPause() {
        mainViewModel.selectVideo(null)
        mainViewModel.collapsed.value = false
        homeBinding.secondContainer.requestFocus()
        super.onPause()
    }

    /**
     * The nav stays disabled until a later launch with the DIAL extra enables it again in
     * onCreate.
     */
    override fun onStop() {
        mainViewModel.setNavEnabled(false)
        super.onStop()
    }

    companion object {
        /**
         * Builds the launch intent read by onCreate and onNewIntent; it carries only the video
         * extra, so the nav is not enabled by it.
         */
        fun newIntent(context: Context, videoInfo: VideoInfo): Intent {
            val intent = Intent(context, HomePageActivity::class.java)
            intent.putExtra("belsario.video_info", videoInfo)
            return intent
        }
    }
}
