package app.home

import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.carousel.HeroCarouselController
import app.home.layout.HomeLayout
import app.home.layout.HomeLayoutConfig
import app.home.state.HomeState
import app.navigation.ActiveVideoHolder
import app.navigation.VideoSummary
import app.player5.VideoInfo
import app.player.settings.PlayerSettings
import app.signin.SignInState
import app.video.model.ContentItemBase
import app.video.model.VideoItem
import app.viewmodel.ObservableViewModel
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.commonui.widgets.carousel.CarouselView
import com.renvivex.commonui.widgets.home.HomeView
import player.control.PlaybackState
import player.control.PlaylistAdvance

/**
 * Base contract for the home screen view model; subclasses own all row, player and menu state,
 * while this class only holds the optional UI callbacks and a few shared flags.
 */
abstract class AbstractHomeViewModel : ObservableViewModel(), HomeViewListenerHost, SignInState {

    abstract val playIndex: Int
    abstract val isAutoPlayPending: Boolean
    abstract val nextPageId: String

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
     * Callbacks are nullable and default to null, so callers must invoke them with a safe call; an
     * unset callback means the action is silently ignored.
     */
    var primaryActionCallback: (() -> Unit)? = null

    var secondaryActionCallback: (() -> Unit)? = null
    var promoLinkCallback: ((PromoLinkItem) -> Unit)? = null
    var summaryCallback: ((ActiveVideoHolder) -> Unit)? = null
    var summaryDetailsCallback: ((ActiveVideoHolder) -> Unit)? = null
    var focusCallback: ((Boolean) -> Unit)? = null
    var stateChangeCallback: ((Boolean) -> Unit)? = null
    var hideBadgeCallback: (() -> Unit)? = null
    /**
     * Receives an Int, an array of strings and a string from the click source; the meaning of each
     * argument is defined by whoever assigns this callback.
     */
    var itemClickAction: ((Int, Array<String>, String) -> Unit)? = null

    /**
     * Read once when playback starts and then reset to false, so it applies only to the next video
     * started.
     */
    var autoPlayEnabled: Boolean = false

    var homeLayout: HomeLayout? = null

    abstract fun getCarouselHelper(): HeroCarouselController

    /**
     * Fallback page id used when no other page has been chosen.
     */
    val defaultPageId: String = "home_page"

    var subtitleClickAction: ((String, LiveItem) -> Unit)? = null

    var pageClickAction: ((CircleTagItem, String) -> Unit)? = null

    var tagClickAction: ((LeagueTagItem, String) -> Unit)? = null

    abstract val carouselListener: CarouselView.Listener

    abstract val isMenuExpanded: Boolean

    abstract val carouselConfig: CarouselView.Config

    abstract val isHeroVisible: Boolean

    abstract val isRowsVisible: Boolean

    abstract fun setPageTitle(value: String)

    abstract val selectedRowIndex: Int

    abstract val isPlayerVisible: Boolean

    abstract fun setMenuExpanded(value: Boolean)

    /**
     * Shared view pool so rows can recycle item views between each other instead of each row
     * inflating its own.
     */
    abstract val rowViewPool: RecyclerView.OnScrollListener

    abstract fun setHeroVisible(value: Boolean)

    abstract val pageTitle: String

    abstract val videoDuration: Long

    abstract fun setMuted(value: Boolean)

    abstract val selectedColumnIndex: Int

    abstract val playerSettings: PlayerSettings

    abstract fun setRowsVisible(value: Boolean)

    abstract val rowOffset: Int

    abstract val playbackState: PlaybackState

    abstract fun setPlayerVisible(value: Boolean)

    abstract val backgroundColor: Int

    abstract val seekPosition: Long

    abstract fun setSeekPosition(value: Long)

    abstract val currentVideoItem: VideoItem

    abstract val subtitle: CharSequence

    abstract fun setSubtitle(value: CharSequence)

    abstract val isLoading: Boolean

    abstract val isErrorVisible: Boolean

    abstract val isMuted: Boolean

    abstract fun loadBackground(path: String)

    abstract val backgroundImageUrl: String

    /**
     * Exposed as observable data so the view can react to focus moving between the menu and the
     * player.
     */
    abstract val menuFocused: MutableLiveData<Boolean>

    abstract fun showMenu()

    abstract val playerFocused: MutableLiveData<Boolean>

    abstract fun hideMenu()

    abstract val homeLayoutConfig: HomeLayoutConfig

    abstract val isPlaybackStarted: Boolean

    abstract override fun refresh()

    /**
     * Observable flag the view can watch to know when row content has finished loading.
     */
    abstract val rowsLoaded: LiveData<Boolean>

    abstract fun resumePlayback()

    abstract val homeState: HomeState

    abstract fun pausePlayback()

    abstract val rowItems: List<ContentItemBase>

    abstract fun stopPlayback()

    abstract val homeViewListener: HomeView.Listener

    abstract fun restartPlayback()

    abstract val headline: String

    abstract fun onVideoInfoReceived(videoInfo: VideoInfo)

    abstract val description: CharSequence

    abstract val menuListener: HomeView.MenuListener

    abstract val logoUrl: String

    /**
     * Variant of playVideo that takes only an item id, so the item must be looked up in the
     * current rows before playback can start.
     */
    abstract fun playVideoById(pageId: String, videoItemId: String, userSelected: PlaylistAdvance)

    abstract fun onPlaybackCompleted()

    abstract fun onPlaybackError()

    abstract fun setTitleVisible(value: Boolean)

    abstract fun setHeadline(value: String)

    abstract fun setSelectedRowIndex(value: Int)

    abstract fun setSelectedColumnIndex(value: Int)

    abstract fun setDescriptionVisible(value: Boolean)

    abstract fun setLogoVisible(value: Boolean)

    abstract fun setBadgeVisible(value: Boolean)

    abstract fun setBackgroundImageUrl(value: String)

    abstract fun setDescription(value: CharSequence)

    abstract fun setFullscreen(value: Boolean)

    abstract val rowsListener: HomeView.Listener

    abstract fun setLogoUrl(value: String)

    abstract val isTitleVisible: Boolean

    abstract fun setCurrentPageId(value: String)

    abstract val isDescriptionVisible: Boolean

    abstract fun setNextPageId(value: String)

    abstract val rowPresenterSelector: OnItemViewClickedListener

    abstract fun setTitleText(value: CharSequence)

    abstract val rows: List<ListRow>

    abstract fun showErrorMessage(value: String)

    /**
     * Pair of row index first, then column index.
     */
    abstract val selectedPosition: Pair<Int, Int>

    abstract val isLogoVisible: Boolean

    abstract fun onMenuOpened()

    abstract val isBadgeVisible: Boolean

    abstract fun onMenuClosed()

    abstract val isCountdownVisible: Boolean

    abstract fun attachActivity(activity: FragmentActivity)

    abstract val isLiveBadgeVisible: Boolean

    abstract val currentPageId: String

    abstract val isProgressVisible: Boolean

    /**
     * Only one listener is kept by contract; setting a new one is expected to replace the previous
     * one.
     */
    abstract fun setOnVideoChangedListener(listener: (VideoItem) -> Unit)

    abstract val isFullscreen: Boolean

    abstract val isSeekBarVisible: Boolean

    abstract val focusedRow: Int

    abstract val isPlayButtonVisible: Boolean

    abstract val homeViewState: HomeView.State

    abstract val isRestartVisible: Boolean

    abstract val isCaptionsEnabled: Boolean

    abstract val isTrailerPlaying: Boolean
}
