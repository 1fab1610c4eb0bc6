/*
 * Defines the home screen's abstract view model. Subclasses supply the player, carousel, row and
 * overlay state through abstract getters and setters. This base class adds short wrappers and
 * data-binding properties on top of those accessors. Many properties here keep no state of their
 * own and only forward to an abstract accessor (for example, `sectionId` reads and writes the
 * countdown text), so the subclass decides what is actually stored. Fields that do have their own
 * storage call `notifyPropertyChanged` with an `AttrIds` id after each assignment, so a bound view
 * refreshes only when the setter is used. The nullable callback properties are assigned by the
 * hosting screen and are never invoked inside this class.
 */
package app.home

import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.player3.PlaybackControls as VideoActions
import app.carousel.HeroCarouselController
import app.carousel.HeroCarouselPresenter
import app.home.ui.HomeRowPresenter
import app.playback7.FullscreenTimerCallback
import app.res.AttrIds
import app.navigation.ActiveVideoHolder
import app.playback7.ExitRequestListener
import app.navigation.VideoSummary
import app.player5.VideoInfo
import app.signin.SignInState
import app.video.model.VideoItem
import app.viewmodel.ObservableViewModel
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.commonui.widgets.carousel.CarouselView
import com.renvivex.commonui.widgets.home.HomeView
import app.video.model.ContentItemBase as CarouselItem
import input.KeyActionListener
import navigation.NavigationDelegate
import player.VideoPlayer
import player.control.PlaylistAdvance

/**
 * The `notifyPropertyChanged` and `notifyFieldChanged` calls used by the setters below come from
 * `ObservableViewModel`.
 */
abstract class AbstractHomeViewModel : ObservableViewModel(), HomeViewListenerHost, SignInState {

    /**
     * Starts playback of [videoItem] on the page [pageId].
     */
    abstract fun playVideo(
        pageId: String,
        videoItem: VideoItem,
        videoSelectionTrigger: PlaylistAdvance,
        videoSummary: VideoSummary? = null
    )

    /**
     * This and the other callback properties default to null until the host assigns them, so any
     * caller has to invoke them with a safe call.
     */
    var primaryActionCallback: (() -> Unit)? = null

    var secondaryActionCallback: (() -> Unit)? = null
    var promoLinkCallback: ((PromoLinkItem) -> Unit)? = null
    var summaryCallback: ((ActiveVideoHolder) -> Unit)? = null
    var summaryDetailsCallback: ((ActiveVideoHolder) -> Unit)? = null
    var focusCallback: ((Boolean) -> Unit)? = null
    var stateChangeCallback: ((Boolean) -> Unit)? = null
    var hideBadgeCallback: (() -> Unit)? = null
    var itemClickAction: ((Int, Array<String>?, String?) -> Unit)? = null

    /**
     * `VideoPlaybackStarter` copies this value into the `PlaybackData` it builds and then sets it
     * back to false. A true value therefore affects only the next playback start.
     */
    var autoPlayEnabled: Boolean = false

    abstract fun getCarouselHelper(): HeroCarouselController

    /**
     * This is a fixed value per instance and is separate from the subclass's `getPageId()`.
     */
    val defaultPageId: String = "home_page"

    var subtitleClickAction: ((String, LiveItem) -> Unit)? = null

    var pageClickAction: ((CircleTagItem, String) -> Unit)? = null

    var tagClickAction: ((LeagueTagItem, String) -> Unit)? = null

    abstract fun setPlayerVisible(value: Boolean)

    abstract fun setTitleText(value: CharSequence)

    abstract fun getCarouselCallback(): CarouselView.OnUpdateListener
    abstract fun isPromoEnabled(): Boolean
    abstract fun getAutoRotateInterval(): Int
    abstract fun isUpNextCardShown(): Boolean
    abstract fun getPageChangeListener(): CarouselView.OnPageChangeListener
    abstract fun isEndOverlayShown(): Boolean
    abstract fun getNavigationDelegate(): NavigationDelegate
    abstract fun isLoadingVideo(): Boolean
    abstract fun setChannelName(value: String?)
    abstract fun getAutoRotateDelay(): Int
    abstract fun isAutoplayCountdownVisible(): Boolean
    abstract fun setCaptionsEnabled(value: Boolean)
    abstract fun getScrollListener(): RecyclerView.OnScrollListener
    abstract fun getCountdownText(): String
    abstract fun setLiveBadgeVisible(value: Boolean)
    abstract fun getNetworkLogoUrl(): String?
    abstract fun getVideoDuration(): Long
    abstract fun setUpNextVisible(value: Boolean)
    abstract fun getCurrentPage(): Int
    abstract fun getVideoActions(): VideoActions
    abstract fun setLoadingVideo(value: Boolean)
    abstract fun getProgress(): Int
    abstract fun getVideoPlayer(): VideoPlayer
    abstract fun setAutoplayCountdownVisible(value: Boolean)
    abstract fun getProgressMax(): Int
    abstract fun getVideoPosition(): Long
    abstract fun setVideoDuration(value: Long)
    abstract fun getActiveVideoItem(): VideoItem?
    abstract fun getDescriptionText(): CharSequence
    abstract fun setDescriptionText(value: CharSequence)
    abstract fun isOverlayEnabled(): Boolean
    abstract fun isCarouselFocused(): Boolean
    abstract fun isMessageVisible(): Boolean
    abstract fun saveStartPath(path: String)
    abstract fun getRatingText(): String?
    abstract fun getFullscreenLiveData(): MutableLiveData<Boolean>
    abstract fun forcePauseVideo()
    abstract fun getStartModeLiveData(): MutableLiveData<Boolean>
    abstract fun requestBrowseMode()
    abstract fun getSelectListener(): KeyActionListener
    abstract fun isMenuVisible(): Boolean
    abstract fun requestFullscreenVideo()
    abstract fun getHasRows(): LiveData<Boolean>
    abstract fun onPlayerBack()
    abstract fun onPlayerClose()
    abstract fun getCarouselItems(): List<CarouselItem>
    abstract fun onPlayerPlayPause()
    abstract fun getMode(): HomeView.Mode
    abstract fun onPlayerMenu()
    abstract fun getInfoText(): String
    abstract fun restoreFromVideoInfo(videoInfo: VideoInfo)
    abstract fun getTitleText(): CharSequence
    abstract fun getModeTransitionListener(): HomeView.ModeTransitionListener
    abstract fun getPromoMessage(): String?
    abstract fun playLiveItem(pageId: String, videoItemId: String, userSelected: PlaylistAdvance)
    abstract fun restartPromptTimer()
    abstract fun saveVideoToRestore()
    abstract fun setNetworkLogoUrl(value: String?)
    abstract fun setProgress(value: Int)
    abstract fun isFullscreenVideo(): Boolean
    abstract fun setProgressMax(value: Int)
    abstract fun requestStartMode()
    abstract fun setPersistentPlayer(value: Boolean)
    abstract fun setOverlayEnabled(value: Boolean)
    abstract fun setCarouselFocused(value: Boolean)
    abstract fun setRatingText(value: String?)
    abstract fun setSubtitleText(value: CharSequence)
    abstract fun setMenuVisible(value: Boolean)
    abstract fun getRequestedMode(): HomeView.Mode?
    abstract fun setLabelText(value: String)
    abstract fun isCarouselAtStart(): Boolean
    abstract fun setCaptionText(value: String)
    abstract fun isPreviewMode(): Boolean
    abstract fun setInfoText(value: String)
    abstract fun getItemClickListener(): OnItemViewClickedListener
    abstract fun getRows(): List<ListRow>
    abstract fun setPromoMessage(value: String?)
    abstract fun getFocusPosition(): Pair<Int, Int>?
    abstract fun isEndCardVisible(): Boolean
    abstract fun playPendingVideo()
    abstract fun isUpNextCardVisible(): Boolean
    abstract fun onPromptDisplayed()
    abstract fun isOverlayMessageShown(): Boolean
    abstract fun exitApp(activity: FragmentActivity)
    abstract fun isInfoPanelVisible(): Boolean
    abstract fun getOverlayMessage(): String
    abstract fun isCaptionsEnabled(): Boolean
    abstract fun setVideoItemListener(listener: ((VideoItem) -> Unit)?)
    abstract fun isPlayerVisible(): Boolean
    abstract fun isInfoShown(): Boolean
    abstract fun getVideoPreviewDelay(): Int
    abstract fun isPromoShown(): Boolean
    abstract fun getPlayerControlsListener(): HomeView.PlayerControlsListener
    abstract fun isEndCardShown(): Boolean
    abstract fun isAutoplayEnabled(): Boolean
    abstract fun isUpNextVisible(): Boolean
    abstract fun getCurrentVideo(): VideoItem?
    abstract fun setForcePause(value: Boolean)
    abstract fun setVideoFocused(value: Boolean)
    /**
     * `VideoPlaybackStarter.resetPlaybackState` calls this with false before every start, so each
     * newly started video begins unmuted.
     */
    fun setMuted(value: Boolean) = getVideoPlayer().setMuted(value)
    /**
     * `getHomeSection` and `getFeaturedSection` are plain aliases for the current mode and the
     * requested mode; the requested mode may be null.
     */
    fun getHomeSection(): HomeView.Mode = getMode()
    fun getFeaturedSection(): HomeView.Mode? = getRequestedMode()
    fun getPlaybackSession(): VideoPlayer = getVideoPlayer()
    fun getRowList(): List<ListRow> = getRows()
    /**
     * Delegates to `playLiveItem`, so the id is passed through unchanged and the subclass resolves
     * it.
     */
    fun playVideoById(pageId: String, videoItemId: String, userSelected: PlaylistAdvance) =
        playLiveItem(pageId, videoItemId, userSelected)
    /**
     * Makes the same call that the idle timer from `getPlaybackConfig` makes when it finishes.
     */
    fun refreshContent() = requestFullscreenVideo()
    /** The player reports a remaining ad time (-1 when none) only while an ad plays. */
    fun isAdPlaying(): Boolean = getVideoPlayer().getLiveDelay() >= 0

    /**
     * Casting is allowed only while a live item is selected or playing.
     */
    var castEnabled: Boolean = false

    /**
     * Listener asked to exit the home screen (back from start mode, or [DefaultHomeViewModel.close]).
     */
    private var playbackState: ExitRequestListener? = null
    /**
     * Returns null until `setPlaybackState` has been given a listener; passing null clears it
     * again.
     */
    fun getPlaybackState(): ExitRequestListener? = playbackState
    fun setPlaybackState(listener: ExitRequestListener?) {
        playbackState = listener
    }

    // The pre-event countdown (app.live.LiveItemCountdown) drives these.
    var showControls: Boolean
        get() = isAutoplayCountdownVisible()
        set(value) = setAutoplayCountdownVisible(value)
    /**
     * `keepScreenOn` and `isTabletLayout` are plain fields whose setters notify no binding id.
     */
    var keepScreenOn: Boolean = false
    var isTabletLayout: Boolean = false
    /**
     * Has no backing field: reads return `getCountdownText()` and writes go to `setCountdownText`.
     */
    var sectionId: String
        get() = getCountdownText()
        set(value) = setCountdownText(value)
    /**
     * Backed by the title text, so the getter never returns null. Writing null stores "", and
     * reading it back gives "" rather than null.
     */
    var errorMessage: String?
        get() = getTitleText().toString()
        set(value) = setTitleText(value.orEmpty())
    /**
     * Backed by the description text in the same way as `errorMessage`: null is written as "" and
     * is read back as "".
     */
    var pageTitle: String?
        get() = getDescriptionText().toString()
        set(value) = setDescriptionText(value.orEmpty())
    /**
     * Declared here because the `sectionId` setter above depends on it.
     */
    abstract fun setCountdownText(value: String)

    // The now-playing fields (app.nowplaying.NowPlayingPresenter) set these; each one forwards to
    // the view model's field for it.
    var promoText: String? = null
        set(value) { field = value; setPromoMessage(value) }
    /**
     * Backed by the video duration rather than a playback position. `VideoPlaybackStarter` puts
     * the item's full length here in milliseconds.
     */
    var seekPosition: Long
        get() = getVideoDuration()
        /**
         * The setter is renamed on the JVM so that a separate `setSeekPosition(Long)` function can
         * exist without a signature clash.
         */
        @JvmName("assignSeekPosition") set(value) = setVideoDuration(value)
    /**
     * Stores its own copy and also pushes it to the title text. Reads return the stored copy, so
     * this value and `errorMessage` can differ if the title text is set directly.
     */
    var headline: String? = null
        set(value) { field = value; setTitleText(value.orEmpty()) }
    /**
     * `label` feeds the label text, and `thumbnailUrl` below feeds the subtitle text; each writes
     * "" when given null.
     */
    var label: String? = null
        set(value) { field = value; setLabelText(value.orEmpty()) }
    var thumbnailUrl: String? = null
        set(value) { field = value; setSubtitleText(value.orEmpty()) }
    /**
     * Drives the live badge's visibility through `setLiveBadgeVisible`.
     */
    var showProgress: Boolean = false
        set(value) { field = value; setLiveBadgeVisible(value) }
    /**
     * Writes into the info text, using "" for null.
     */
    var searchQuery: String? = null
        set(value) { field = value; setInfoText(value.orEmpty()) }
    /**
     * Unlike the properties next to it, this passes null straight through to `setRatingText`
     * instead of converting it to "".
     */
    var badgeText: String? = null
        set(value) { field = value; setRatingText(value) }

    // HomeViewBinding reads these; each setter notifies the id the binding listens for.
    abstract fun getChannelName(): String?
    abstract fun isLiveBadgeVisible(): Boolean
    abstract fun getPageId(): String
    /**
     * Renames the private getter on the JVM so it cannot clash with the public `getPageModel()`
     * below.
     */
    @get:JvmName("pageModelValue")
    private val pageModel: HeroCarouselPresenter = HomeRowPresenter(this)
    /**
     * Returns the one `HomeRowPresenter` that is created, with this view model, when the view
     * model is constructed.
     */
    fun getPageModel(): HeroCarouselPresenter = pageModel
    /** What the home idle timer does when it runs out: the playing video goes fullscreen. */
    fun getPlaybackConfig(): FullscreenTimerCallback = object : FullscreenTimerCallback {
        override fun onTimerFinished() = requestFullscreenVideo()
    }
    /**
     * Starts as "" and has no other writer besides `setVideoTitle`, which notifies
     * `AttrIds.carouselTransition`.
     */
    private var videoTitle: String = ""
    fun getVideoTitle(): String = videoTitle
    fun setVideoTitle(value: String) {
        videoTitle = value
        notifyPropertyChanged(AttrIds.carouselTransition)
    }
    /**
     * Starts at 0; each write notifies `AttrIds.tabletLayout`.
     */
    private var columnCount: Int = 0
    fun getColumnCount(): Int = columnCount
    fun setColumnCount(value: Int) {
        columnCount = value
        notifyPropertyChanged(AttrIds.tabletLayout)
    }
    /**
     * Starts at 0, and `clearSelection` also sets it back to 0.
     */
    private var selectedIndex: Int = 0
    fun getSelectedIndex(): Int = selectedIndex
    /**
     * Notifies even when the value is unchanged. `restoreFocus` depends on this: writing the
     * current index back produces a notification without changing anything.
     */
    fun setSelectedIndex(value: Int) {
        selectedIndex = value
        notifyPropertyChanged(AttrIds.homeLayoutState)
    }
    /** Drops the saved row selection, so a populated grid is not re-focused on a stale item. */
    fun clearSelection() = setSelectedIndex(0)
    /** Re-applies the saved row selection, so the view focuses it again. */
    fun restoreFocus() = setSelectedIndex(getSelectedIndex())
    /** Tag key of the tag last opened from a row (set before leaving for the tag's page). */
    private var rowSpacing: String? = null
    /**
     * This is the only place `rowSpacing` is written, and assigning it sends no binding
     * notification.
     */
    fun setRowSpacing(tagKey: String?) {
        rowSpacing = tagKey
    }
    /** Notifies every bound property at once (0 is the data-binding id for all of them). */
    fun notifyDataChanged() = notifyFieldChanged(0)
    /**
     * Null until it is set; each write notifies `AttrIds.selectedRow`.
     */
    private var homeLayoutState: HomeView.CaptionsStateListener? = null
    fun getHomeLayoutState(): HomeView.CaptionsStateListener? = homeLayoutState
    fun setHomeLayoutState(value: HomeView.CaptionsStateListener?) {
        homeLayoutState = value
        notifyPropertyChanged(AttrIds.selectedRow)
    }
    /**
     * The setters of this property and of `isPaused`, `isTrailerPlaying`, `isFeatured` and
     * `isDisabled` below each notify a single id, even when the new value equals the old one.
     */
    var isEmpty: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.selectedRowItem)
        }
    var isPaused: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.exitListener)
        }
    var isTrailerPlaying: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.mvpdLogoVisible)
        }
    var isFeatured: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.carouselLooped)
        }
    var isDisabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.carouselRotateSpeed)
        }
    // Read by the binding on a full rebind only.
    var isSeeking: Boolean = false
    /**
     * Like `isSeeking`, these fields send no notification when they change.
     */
    var isSeekPending: Boolean = false
    var isCompleted: Boolean = false
    var isContentReady: Boolean = false
}
