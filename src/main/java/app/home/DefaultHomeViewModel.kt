/*
 * Holds the bindable state of the TV home screen (hero carousel, browse rows and embedded video
 * player); most setters skip unchanged values and raise notifyPropertyChanged with the matching BR
 * id. Lifecycle callbacks drive the work: onCreate wires the player and cast observer, onStart
 * starts the row screen, pollers, viewing-session listeners and carousel subscriptions, and onStop
 * undoes them. Mode changes start as requests in requestedMode; the view carries them out and
 * reports back through the mode transition listener, whose callbacks call setMode, and setMode
 * clears the request. A summary of a fullscreen video is kept in the SavedStateHandle with a
 * timestamp, so onResume can replay it while the fifteen-minute hibernation timer has not expired,
 * or reset the UI once it has.
 */
package app.home

import androidx.fragment.app.FragmentActivity
import androidx.collection.ArraySet
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView

import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import com.renvivex.commonui.widgets.carousel.CarouselView
import com.renvivex.commonui.widgets.home.HomeView

import app.auth4.SessionStore
import app.player3.PlaybackControls as VideoActions
import app.analytics.AnalyticsTracker
import binding.BR
import app.carousel.HeroCarouselController as CarouselHelper
import app.ui.leanback.RowItemClickHandler
import app.video.config.VideoConfigProvider
import app.playback4.VideoPlaybackController
import app.cache.objectbox.DaoRegistry
import app.video.model.ContentItemBase as CarouselItem
import app.video.model.VideoItem
import input.KeyActionListener
import navigation.NavigationDelegate
import observers.ManagedMaybeObserver
import app.scroll.ScrollState as PageChangeSource
import app.zenralix.MvpdSettings
import player.control.PlaylistAdvance
import player.control.VideoFilter
import player.VideoPlayer
import pages.PageFetcher
import pages.PageLoader
import app.nowplaying.NextInPlaylistController
import app.nowplaying.NowPlayingPresenter
import app.nowplaying.PrompterVideoListener
import playback2.VideoLoaderFactory
import routing.HomeNavigationDelegate
import app.channel.rows.ChannelRowManager
import app.channel.rows.RowsListener
import video.selection.VideoSelectionEvent
import app.navigation.ActiveVideo
import app.navigation.ActiveVideoHolder
import app.navigation.VideoSummary
import app.preferences.AppSettings
import app.player5.VideoInfo
import app.preferences.PromptableSession
import app.support2.isValidIndex
import app.support2.ErrorHandler
import app.support2.ResourceRepository
import app.support2.ThrottleTimer
import player.VideoPlayer as UvpProxy
import cast.CastLifecycleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber

import java.util.concurrent.TimeUnit

/**
 * The lifecycle callbacks below only run after this object is added as an observer to a
 * LifecycleOwner. onDestroy removes it again, and onCleared releases the Rx subscriptions and the
 * cast session.
 */
class DefaultHomeViewModel(
    private val savedStateHandle: SavedStateHandle,
    val resourceRepository: ResourceRepository,
    val restrictionInfo: VideoFilter,
    val appSettings: AppSettings,
    val passSettings: MvpdSettings,
    val accessSettings: SessionStore,
    val screen: ChannelRowManager,
    val viewingSession: ActiveVideoHolder,
    val videoResolverProvider: VideoLoaderFactory,
    val pageUpdatePollingSessionFactory: PageFetcher,
    val segmentTitlesPollingSessionFactory: PageLoader,
    val daoRegistry: DaoRegistry,
    val analyticsTracker: AnalyticsTracker,
    private val promptSettings: PromptableSession,
    val uvpProxy: UvpProxy,
    val belsarioAdapterRegistration: CastLifecycleObserver,
    val videoConfigurationProvider: VideoConfigProvider,
) : AbstractHomeViewModel(), DefaultLifecycleObserver {

    /**
     * Backing fields for bindable properties. Each has a setter further down that calls
     * notifyPropertyChanged with the BR id of the same name.
     */
    private var menuVisible: Boolean = false

    private var messageVisible: Boolean = false

    /**
     * Playback position shown by the player UI. playVideoItem resets it to 0 for every new item.
     */
    private var videoPosition: Long = 0L

    private var previewMode: Boolean = false

    private var infoPanelVisible: Boolean = false

    private var loadingVideo: Boolean = false

    private var captionsEnabled: Boolean = false

    private var endCardVisible: Boolean = false

    private var upNextCardVisible: Boolean = false

    private var autoplayCountdownVisible: Boolean = false

    private var promoMessage: String? = null

    private var carouselFocused: Boolean = false

    private var carouselAtStart: Boolean = false

    private var playerVisible: Boolean = false

    private var persistentPlayer: Boolean = false

    /**
     * Selection held by setPendingPlayback until playPendingVideo finds that restrictionInfo
     * accepts its item.
     */
    private var pendingVideoSummary: VideoSelectionEvent? = null

    private var resumed: Boolean = false

    private var focusPosition: Pair<Int, Int>? = null

    private var progress: Int = 0

    private var progressMax: Int = 0

    private var liveBadgeVisible: Boolean = false

    private var upNextVisible: Boolean = false

    private var ratingText: String? = null

    /**
     * In milliseconds when set by playVideoItem, which converts the item's seconds; it is 0 for
     * items that are neither VOD nor DVR.
     */
    private var videoDuration: Long = 0L

    private var networkLogoUrl: String? = null

    private var channelName: String? = null

    /**
     * True exactly while the mode is FULLSCREEN_VIDEO; setMode writes it on every mode change.
     */
    private val fullscreenLiveData = MutableLiveData(false)

    /**
     * setMode drops this to false when fullscreen is entered. The select key in START mode is
     * ignored unless this is true.
     */
    private val startModeLiveData = MutableLiveData(false)

    /**
     * Built on first use and handed this view model as a collaborator. onStop calls cancelPlayback
     * on it, so the first stop creates it if nothing else has.
     */
    val videoPlaybackController: VideoPlaybackController by lazy {
        VideoPlaybackController(
            appSettings,
            accessSettings,
            passSettings,
            daoRegistry,
            viewingSession,
            videoResolverProvider,
            videoConfigurationProvider,
            uvpProxy,
            belsarioAdapterRegistration,
            this,
            analyticsTracker,
        )
    }

    /**
     * getCurrentVideo asks this controller for its videoItem first and falls back to its
     * selectedVideo.
     */
    val nextVideoController: NextVideoController by lazy { NextVideoController(this) }

    /**
     * Polls for page updates under the fixed id "home_page". onStart makes it visible and
     * activates it; onStop hides and deactivates it.
     */
    private val pageUpdatePollingController by lazy {
        PageUpdatePollingController(pageUpdatePollingSessionFactory, screen).apply { setPageId("home_page") }
    }

    /**
     * Polls segment titles under the same "home_page" id. It runs between onStart and onStop.
     */
    private val segmentTitlesPoller by lazy {
        SegmentTitlesPoller(segmentTitlesPollingSessionFactory, screen).apply { setSegmentId("home_page") }
    }

    /**
     * Typed as the listener interface, but setForcePause casts it back to ForcePauseVideoListener
     * to reach the request flag. onCreate adds it to the player.
     */
    private val forcePauseListener: player.control.VideoPlayer.PlayerListener = ForcePauseVideoListener()

    private val nowPlayingPresenter by lazy { NowPlayingPresenter(resourceRepository, this, daoRegistry) }

    private val nextInPlaylistController by lazy {
        NextInPlaylistController(videoPlaybackController, daoRegistry, analyticsTracker)
    }

    private val homeVideoPlayerPresenter by lazy { HomeVideoPlayerPresenter(uvpProxy, this, resourceRepository) }

    /**
     * Created eagerly because onResume, onPause and restartPromptTimer use it directly. When the
     * countdown times out it hands the viewing session to summaryCallback, if one is set.
     */
    private val promptScheduler = CountdownPromptSession(promptSettings).apply {
        onTimeout = {
            this@DefaultHomeViewModel.summaryCallback?.invoke(viewingSession)
        }
    }

    /**
     * Added to the viewing session in onStart and removed in onStop, so video changes reach the
     * prompt countdown only while the screen is started.
     */
    private val prompterVideoListener by lazy { PrompterVideoListener(promptScheduler) }

    // Keeps the carousel timing values in sync with the app settings
    private val appSettingsListener by lazy {
        object : AppSettings.Listener {
            override fun onBrowseModeTimeoutChanged() {
                setVideoPreviewDelay(appSettings.getBrowseModeTimeout())
            }

            override fun onCaptionsEnabledChanged() {}

            override fun onHeroCarouselUserTimeoutChanged() {
                setAutoRotateDelay(appSettings.getHeroCarouselUserTimeout())
            }

            override fun onHeroCarouselSpeedChanged() {
                setAutoRotateInterval(appSettings.getHeroCarouselSpeed())
            }
        }
    }

    /**
     * The same adapter is returned by getVideoActions and given to the cast registration in
     * onCreate.
     */
    private val videoActions by lazy { HomePageActionsAdapter(uvpProxy, this) }

    private var overlayMessage: String = ""

    private var titleText: CharSequence = ""

    private var subtitleText: CharSequence = ""

    private var captionText: String = ""

    private var descriptionText: CharSequence = ""

    private var labelText: String = ""

    private var infoText: String = ""

    /**
     * Starts enabled. resetUi turns it off, and isOverlayMessageShown needs it on.
     */
    private var overlayEnabled: Boolean = true

    private var countdownText: String = ""

    private var promoEnabled: Boolean = true

    /**
     * setRows replaces this list only when the new one is not equal to it. hasRows then follows
     * whether the list is non-empty.
     */
    private var rows: List<ListRow> = emptyList()

    private val hasRows = MutableLiveData(false)

    /**
     * One shared handler for clicks on items in every row.
     */
    private val itemClickListener: OnItemViewClickedListener = RowItemClickHandler(this, analyticsTracker)

    private var carouselItems: List<CarouselItem> = emptyList()

    /**
     * Starts in START. It only changes through setMode, which the mode transition callbacks call.
     */
    private var mode: HomeView.Mode = HomeView.Mode.START

    /**
     * These three timings are read from appSettings at construction. appSettingsListener refreshes
     * them while the screen is started, between onStart and onStop.
     */
    private var autoRotateDelay: Int = appSettings.getHeroCarouselUserTimeout()

    private var autoRotateInterval: Int = appSettings.getHeroCarouselSpeed()

    private var videoPreviewDelay: Int = appSettings.getBrowseModeTimeout()

    /**
     * playVideo marks the player ready and then delegates the actual start to this object.
     */
    private val videoPlaybackStarter by lazy { VideoPlaybackStarter(this, videoPlaybackController, analyticsTracker) }

    /**
     * Registered with the row screen in init. Every row list the screen submits goes through
     * setRows.
     */
    private val rowsListener = object : RowsListener {
        override fun submitRows(rows: List<ListRow>) {
            setRows(rows)
        }
    }

    /**
     * Fifteen-minute window that decides whether a saved video may be restored. Its startTime is
     * reloaded from the saved timestamp before each hasExpired check.
     */
    private val hibernationThrottle = ThrottleTimer(TimeUnit.MINUTES.toMillis(15L), 0L)

    /**
     * Runs at construction, so the row listener is in place before onStart starts the screen.
     */
    init {
        screen.setHasLeftNavigation(true)
        screen.addRowListener(rowsListener)
    }

    /**
     * Renames the JVM getter of this delegated property so it does not clash with
     * getCarouselHelper() declared below. The lazy initialiser can use disposables and
     * nextVideoController, declared after it, because it only runs on first access after
     * construction.
     */
    @get:JvmName("carouselHelperValue")
    private val carouselHelper by lazy {
        CarouselHelper(
            this,
            uvpProxy,
            restrictionInfo,
            analyticsTracker,
            videoPlaybackController,
            disposables,
            nextVideoController,
            appSettings,
        )
    }

    /**
     * onStop clears disposables, which disposes this SerialDisposable. subscribeToCarouselItems
     * then sees it disposed and creates a fresh one before subscribing again.
     */
    private var pagesSubscription = SerialDisposable()

    /**
     * Starts as a no-op lambda, not null. setVideoItemListener may replace it with null, and
     * notifyVideoItem then does nothing.
     */
    private var videoItemListener: ((VideoItem) -> Unit)? = {}

    /**
     * onStop clears it, so it can take new subscriptions on the next onStart. onCleared disposes
     * it for good, and RxJava disposes anything added to it after that.
     */
    private val disposables = CompositeDisposable()

    /**
     * A set, so adding the same listener twice has no effect. onDestroy empties it.
     */
    private val modeListeners = ArraySet<HomeView.ModeTransitionListener>()

    /**
     * Callbacks from the view while it animates between modes. Each one updates this view model
     * and the player first and then fans out to the listeners registered through addListener.
     */
    private val modeTransitionListener = object : HomeView.ModeTransitionListener {
        override fun onStartAnimationEnd() {
            for (listener in modeListeners) {
                listener.onStartAnimationEnd()
            }
            // Focus goes to the carousel only after every listener has handled the end of the
            // start animation.
            setCarouselFocused(true)
        }

        // The mode is switched and the player put in fullscreen before listeners are told. The
        // player presenter is told last.
        override fun onFullscreenEntering() {
            setCarouselFocused(false)
            setMode(HomeView.Mode.FULLSCREEN_VIDEO)
            uvpProxy.controls().setFullscreen(true)
            for (listener in modeListeners) {
                listener.onFullscreenEntering()
            }
            homeVideoPlayerPresenter.setFullscreen(true)
        }

        // Playback stops before user playback is enabled again, so the carousel can start its own
        // preview afresh.
        override fun onStartModeEntered() {
            setMode(HomeView.Mode.START)
            uvpProxy.controls().setFullscreen(false)
            stopPlayback()
            homeVideoPlayerPresenter.setFullscreen(false)
            getCarouselHelper().isUserPlaybackEnabledState = true
            setCarouselAtStart(true)
            for (listener in modeListeners) {
                listener.onStartModeEntered()
            }
        }

        // Disables user playback as soon as the browse animation begins, so the carousel cannot
        // start a video while the rows slide in.
        override fun onBrowseEntering() {
            getCarouselHelper().isUserPlaybackEnabledState = false
            for (listener in modeListeners) {
                listener.onBrowseEntering()
            }
        }

        // Clears both the carousel's pending playback and the player itself. Leaving the player
        // running would keep a hero video playing behind the rows.
        override fun onBrowseModeEntered() {
            setMode(HomeView.Mode.BROWSE)
            setCarouselFocused(false)
            uvpProxy.controls().setFullscreen(false)
            getCarouselHelper().clearPlayback()
            getCarouselHelper().isUserPlaybackEnabledState = false
            stopPlayback()
            homeVideoPlayerPresenter.setFullscreen(false)
            for (listener in modeListeners) {
                listener.onBrowseModeEntered()
            }
            // A persistent player keeps whatever visibility it already has. Otherwise it is shown
            // once browse mode is reached.
            if (!isPersistentPlayer()) {
                setPlayerVisible(true)
            }
        }

        override fun onFullscreenModeEntered() {
            for (listener in modeListeners) {
                listener.onFullscreenModeEntered()
            }
        }
    }

    /**
     * Passes the view's enabled state straight to the player controls.
     */
    private val playerControlsListener = object : HomeView.PlayerControlsListener {
        override fun onControlsEnabledChanged(enabled: Boolean) {
            uvpProxy.controls().setEnabled(enabled)
        }
    }

    /**
     * Each carousel update marks the video area as focused through setVideoFocused.
     */
    private val carouselCallback by lazy {
        object : CarouselView.OnUpdateListener {
            override fun onUpdate() {
                setVideoFocused(true)
            }
        }
    }

    /**
     * Kept apart from disposables so observePageChanges can drop its own subscription without
     * touching the others.
     */
    private val pageChangeDisposables = CompositeDisposable()

    /**
     * Emits (page index, change source) pairs from getPageChangeListener. Only the debounced
     * stream in observePageChanges consumes them.
     */
    private val pageChangeSubject = PublishSubject.create<Pair<Int, PageChangeSource>>()

    /**
     * Starts as a START request. setMode resets it to null once the view has reached any mode.
     */
    private var requestedMode: HomeView.Mode? = HomeView.Mode.START

    /**
     * Stays -1 until the carousel reports its first page change.
     */
    private var currentPage: Int = -1

    /**
     * Written only through saveVideoSummary. It is null when nothing is to be restored.
     */
    private val savedVideoSummary: VideoSummary?
        get() = savedStateHandle.get<VideoSummary>("BASESWIMLANE_VIEWMODEL_BUNDLE_KEY")

    /**
     * 0 means no saved video. saveVideoSummary sets it to the current time for a summary and back
     * to 0 for null.
     */
    private var hibernationStartTimestamp: Long
        get() = savedStateHandle.get<Long>("HIBERNATION_START_TIMESTAMP") ?: 0L
        set(value) {
            savedStateHandle.set("HIBERNATION_START_TIMESTAMP", value)
        }

    // Debounces carousel page changes before reporting them and starting the page video
    private fun observePageChanges() {
        // onStart calls this every time, so clearing first keeps a restarted screen from holding
        // two subscriptions.
        pageChangeDisposables.clear()
        // throttleWithTimeout only lets a value through after 400 ms with no newer one. For
        // example, pages 1, 2 and 3 reported 100 ms apart lead to a single handling of page 3, 400
        // ms after the last change.
        pageChangeDisposables.add(pageChangeSubject.throttleWithTimeout(400L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { (index, changeSource) ->
            // A video asked for fullscreen (a restored or phone-started one) is still loading while
            // the mode is START: the autoplay's clearPlayback would cancel it.
            if (HomeView.Mode.START != getMode() || HomeView.Mode.FULLSCREEN_VIDEO == requestedMode) {
                return@subscribe
            }
            // The first flag of the context is true only for page 0.
            val request = CarouselHelper.CarouselContext(index == 0, changeSource)
            // Analytics are skipped for an index outside the current item list, which can happen
            // if the list changed during the debounce.
            if (getCarouselItems().isValidIndex(index)) {
                val item = getCarouselItems()[index]
                analyticsTracker.trackItemChange(item, index, changeSource)
            }
            // Page 0 holding a video gets a scheduled autoplay. Every other page, or a first page
            // without a video, is handed to onCarouselAttached.
            if (index == 0 && isFirstPageFeatured()) {
                getCarouselHelper().scheduleAutoplay(request)
            } else {
                getCarouselHelper().onCarouselAttached(request)
            }
        })
    }

    /**
     * Returns the screen to its start state. It only requests START mode; the view still has to
     * confirm it through onStartModeEntered.
     */
    private fun resetUi() {
        // A Timber tag applies only to the next log call, which is why every logging block sets it
        // again.
        Timber.tag("Startup")
        Timber.d("resetUi")
        setOverlayEnabled(false)
        requestStartMode()
        setPlayerVisible(false)
        viewingSession.setActiveVideo(null)
        setDescriptionText("")
        setTitleText("")
        setInfoText("")
        setSubtitleText("")
        setCarouselAtStart(true)
    }

    /**
     * The database lookup runs on the computation scheduler, and playback is started on the main
     * thread. Errors go to ErrorHandler.
     */
    private fun restoreVideo(videoSummary: VideoSummary) {
        disposables.add(
            findVideoItem(videoSummary)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { videoItem ->
                    // A cast item that is still casting is not restored locally
                    if (videoSummary.isCastItem && videoItem.isCasting) {
                        Maybe.empty<VideoItem>()
                    } else {
                        videoItem.isCasting = false
                        Maybe.just(videoItem)
                    }
                }
                .subscribe(
                    { videoItem -> playRestoredVideo(videoSummary, videoItem) },
                    ErrorHandler::handle,
                    {
                        // With no URL the summary cannot be played, so playback is stopped
                        // instead.
                        if (videoSummary.url.isBlank()) {
                            Timber.d("No url provided for custom video item: %s", videoSummary)
                            stopPlayback()
                        } else {
                            // Plays a placeholder item built from the summary itself.
                            playRestoredVideo(videoSummary, createVideoItem(videoSummary))
                        }
                    },
                )
        )
    }

    /**
     * Makes the item the active video before playback starts, so viewing-session listeners see it
     * first.
     */
    private fun playRestoredVideo(videoSummary: VideoSummary, videoItem: VideoItem) {
        val activeVideo = ActiveVideo(getPageId(), videoItem)
        viewingSession.setActiveVideo(activeVideo)
        // Only VOD and DVR items resume at the saved position. A live item starts at the live
        // point.
        if (videoItem is VodItem || videoItem is DvrSegmentItem) {
            uvpProxy.getRestoreState().needsRestore = true
            uvpProxy.getRestoreState().currentPosition = videoSummary.position
            uvpProxy.setResumeRequested(false)
        }
        Timber.d(
            "restoreWith: videoItem - %s, isCastItem - %s position - %s",
            videoItem,
            videoSummary.isCastItem,
            videoSummary.position,
        )
        // Asking for fullscreen first also stops the debounced carousel autoplay from cancelling
        // this start, as described in observePageChanges.
        requestFullscreenVideo()
        playVideo(getPageId(), videoItem, PlaylistAdvance.USER_SELECTED, videoSummary)
    }

    /**
     * Writes the LiveData flags before the bound property. Resetting requestedMode to null marks
     * the pending request as fulfilled.
     */
    private fun setMode(value: HomeView.Mode) {
        val fullscreen = HomeView.Mode.FULLSCREEN_VIDEO
        if (value == fullscreen) {
            getStartModeLiveData().setValue(false)
        }
        getFullscreenLiveData().setValue(value == fullscreen)
        mode = value
        notifyPropertyChanged(BR.mode)
        setRequestedMode(null)
    }

    // Builds a placeholder item from the saved summary when it can't be loaded from the database
    private fun createVideoItem(videoSummary: VideoSummary): VideoItem {
        val videoItem: VideoItem = when (videoSummary.videoType) {
            1 -> LiveItem()
            2 -> DvrSegmentItem().apply { durationAsSeconds = videoSummary.duration }
            else -> VodItem().apply { durationAsSeconds = videoSummary.duration }
        }
        videoItem.id = videoSummary.videoItemId
        videoItem.url = videoSummary.url
        videoItem.title = videoSummary.headline
        videoItem.setContentId(videoSummary.videoItemId)
        videoItem.isCasting = false
        videoItem.thumbnail = videoSummary.thumbnailUrl
        return videoItem
    }

    /**
     * Uses the same type codes as createVideoItem and saveVideoToRestore. The map widens each
     * specific item type to VideoItem.
     */
    private fun findVideoItem(videoSummary: VideoSummary): Maybe<VideoItem> {
        val source = when (videoSummary.videoType) {
            1 -> daoRegistry.settingsDao.findLiveItem(videoSummary.videoItemId, videoSummary.videoItemId, null)
            2 -> daoRegistry.settingsDao.findDvrSegment(videoSummary.videoItemId, null, null)
            else -> daoRegistry.settingsDao.findVodItem(videoSummary.videoItemId, videoSummary.videoItemId, null)
        }
        return source.map { it }
    }

    /**
     * Restores only when a summary exists, its timestamp is non-zero and the window has not
     * expired. The summary is cleared before replay so a later resume does not play it twice.
     */
    private fun startVideoPlaybackSession() {
        hibernationThrottle.startTime = hibernationStartTimestamp
        val videoSummary = savedVideoSummary
        Timber.d(
            "startVideoPlaybackSession() - %s ; %s; %s",
            videoSummary,
            hibernationThrottle.startTime,
            hibernationThrottle.hasExpired(),
        )
        if (videoSummary != null && hibernationThrottle.startTime != 0L && !hibernationThrottle.hasExpired()) {
            saveVideoSummary(null)
            restoreVideo(videoSummary)
            Timber.tag("VBFLOW-HVM")
            Timber.d("restoring from video summary: %s", videoSummary)
            Timber.d("Restoring from video summary")
        } else if (!uvpProxy.isPlaying && uvpProxy.getCurrentVideoValue() != null && isFullscreenVideo()) {
            Timber.d("play()")
            uvpProxy.play()
        }
    }

    /**
     * Also marks the player not ready and clears the active video. playVideo sets ready again
     * before the next start.
     */
    private fun stopPlayback() {
        uvpProxy.stop()
        uvpProxy.setReady(false)
        viewingSession.setActiveVideo(null)
    }

    /**
     * The new subscription is added to disposables as well, so the onStop clear ends it.
     */
    private fun subscribeToCarouselItems() {
        if (pagesSubscription.isDisposed) {
            pagesSubscription = SerialDisposable()
        }
        pagesSubscription.set(screen.observeCarouselItems().subscribe({ setCarouselItems(it) }, ErrorHandler::handle))
        disposables.add(pagesSubscription)
    }

    override fun getCarouselCallback(): CarouselView.OnUpdateListener = carouselCallback

    override fun isPromoEnabled(): Boolean = promoEnabled

    override fun getAutoRotateInterval(): Int = autoRotateInterval

    /**
     * The up-next card counts as shown only if it is visible, the mode is fullscreen video and the
     * menu is closed.
     */
    override fun isUpNextCardShown(): Boolean =
        isUpNextCardVisible() && getMode() == HomeView.Mode.FULLSCREEN_VIDEO && !isMenuVisible()

    /**
     * Every page change stops playback at once, while the decision about what to play next waits
     * for the debounced stream. Leaving page 0 also drops video focus.
     */
    override fun getPageChangeListener(): CarouselView.OnPageChangeListener {
        return object : CarouselView.OnPageChangeListener {
            override fun onPageChanged(currentPage: Int, numberOfPages: Int, changeSource: PageChangeSource) {
                if (currentPage != 0) {
                    setVideoFocused(false)
                }
                setCurrentPage(currentPage)
                stopPlayback()
                getCarouselHelper().clearPlayback()
                pageChangeSubject.onNext(Pair(currentPage, changeSource))
            }
        }
    }

    override fun isEndOverlayShown(): Boolean = isUpNextCardShown() || isEndCardShown()

    override fun getNavigationDelegate(): NavigationDelegate = HomeNavigationDelegate(this)

    override fun isLoadingVideo(): Boolean = loadingVideo

    override fun getChannelName(): String? = channelName

    /**
     * Setters with this equality guard skip notifyPropertyChanged when the value is unchanged,
     * which avoids redundant rebinding.
     */
    override fun setChannelName(value: String?) {
        if (channelName == value) {
            return
        }
        channelName = value
        notifyPropertyChanged(BR.channelName)
    }

    override fun getAutoRotateDelay(): Int = autoRotateDelay

    override fun isAutoplayCountdownVisible(): Boolean = autoplayCountdownVisible

    override fun setCaptionsEnabled(value: Boolean) {
        if (captionsEnabled == value) {
            return
        }
        captionsEnabled = value
        notifyPropertyChanged(BR.captionsEnabled)
    }

    /**
     * A state of 0 is RecyclerView.SCROLL_STATE_IDLE, so the carousel helper is enabled only while
     * the list is at rest. The post defers the change until the RecyclerView's current work is
     * done.
     */
    override fun getScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                recyclerView.post { getCarouselHelper().isEnabled = newState == 0 }
            }
        }
    }

    override fun getCountdownText(): String = countdownText

    override fun isLiveBadgeVisible(): Boolean = liveBadgeVisible

    override fun setLiveBadgeVisible(value: Boolean) {
        if (liveBadgeVisible == value) {
            return
        }
        liveBadgeVisible = value
        notifyPropertyChanged(BR.liveBadgeVisible)
    }

    override fun getNetworkLogoUrl(): String? = networkLogoUrl

    override fun getVideoDuration(): Long = videoDuration

    override fun setUpNextVisible(value: Boolean) {
        if (upNextVisible == value) {
            return
        }
        upNextVisible = value
        notifyPropertyChanged(BR.upNextVisible)
    }

    /**
     * Prefers the item the next-video controller holds and falls back to its selected video. It is
     * null when neither is set.
     */
    override fun getCurrentVideo(): VideoItem? = nextVideoController.videoItem ?: nextVideoController.selectedVideo

    override fun getCurrentPage(): Int = currentPage

    override fun getVideoActions(): VideoActions = videoActions

    override fun setLoadingVideo(value: Boolean) {
        if (loadingVideo == value) {
            return
        }
        loadingVideo = value
        notifyPropertyChanged(BR.loadingVideo)
    }

    /**
     * Clears the overlays left by the previous video and zeroes the position. The duration is
     * converted from seconds, so a 90-second VOD item gives 90000 ms.
     */
    fun playVideoItem(videoItem: VideoItem) {
        setUpNextVisible(false)
        setOverlayMessage("")
        setEndCardVisible(false)
        setUpNextCardVisible(false)
        val durationMillis = when (videoItem) {
            is VodItem -> TimeUnit.SECONDS.toMillis(videoItem.durationAsSeconds.toLong())
            is DvrSegmentItem -> TimeUnit.SECONDS.toMillis(videoItem.durationAsSeconds.toLong())
            else -> 0L
        }
        setVideoDuration(durationMillis)
        setVideoPosition(0L)
        setMessageVisible(false)
    }

    override fun getProgress(): Int = progress

    override fun getVideoPlayer(): VideoPlayer = uvpProxy

    override fun setAutoplayCountdownVisible(value: Boolean) {
        if (autoplayCountdownVisible == value) {
            return
        }
        autoplayCountdownVisible = value
        notifyPropertyChanged(BR.autoplayCountdownVisible)
    }

    override fun getProgressMax(): Int = progressMax

    override fun getVideoPosition(): Long = videoPosition

    override fun setVideoDuration(value: Long) {
        if (videoDuration == value) {
            return
        }
        videoDuration = value
        notifyPropertyChanged(BR.videoDuration)
    }

    /**
     * Null when no video is active or the active entry holds no item.
     */
    override fun getActiveVideoItem(): VideoItem? = viewingSession.activeVideo?.videoItem

    override fun getDescriptionText(): CharSequence = descriptionText

    override fun setDescriptionText(value: CharSequence) {
        descriptionText = value
        notifyPropertyChanged(BR.descriptionText)
    }

    override fun isOverlayEnabled(): Boolean = overlayEnabled

    override fun isCarouselFocused(): Boolean = carouselFocused

    override fun isMessageVisible(): Boolean = messageVisible

    /**
     * The path is stored in app settings as the breadcrumb, not in this object.
     */
    override fun saveStartPath(path: String) {
        appSettings.setBreadcrumb(path)
    }

    override fun getRatingText(): String? = ratingText

    override fun getFullscreenLiveData(): MutableLiveData<Boolean> = fullscreenLiveData

    /**
     * Does nothing without an active item. Otherwise it sets the force-pause request before
     * pausing, so the listener pauses again if playback resumes, and hands the session to
     * summaryDetailsCallback if one is set.
     */
    override fun forcePauseVideo() {
        val activeVideo = viewingSession.activeVideo
        if (activeVideo != null && activeVideo.videoItem != null) {
            setForcePause(true)
            uvpProxy.pause()
            summaryDetailsCallback?.invoke(viewingSession)
        }
    }

    fun setOverlayMessage(value: String) {
        if (overlayMessage == value) {
            return
        }
        overlayMessage = value
        notifyPropertyChanged(BR.overlayMessage)
    }

    override fun getStartModeLiveData(): MutableLiveData<Boolean> = startModeLiveData

    override fun requestBrowseMode() {
        setRequestedMode(HomeView.Mode.BROWSE)
    }

    fun setMessageVisible(value: Boolean) {
        messageVisible = value
        notifyPropertyChanged(BR.messageVisible)
    }

    /**
     * In START mode the key counts only when the start-mode flag is true, and in fullscreen it is
     * ignored. From browse mode it registers autoplay and then asks for fullscreen.
     */
    override fun getSelectListener(): KeyActionListener {
        return object : KeyActionListener {
            override fun onAction() {
                when (getMode()) {
                    HomeView.Mode.START -> if (getStartModeLiveData().value != true) return
                    HomeView.Mode.FULLSCREEN_VIDEO -> return
                    else -> {}
                }
                nextVideoController.registerAutoPlay()
                requestFullscreenVideo()
            }
        }
    }

    override fun isMenuVisible(): Boolean = menuVisible

    override fun requestFullscreenVideo() {
        setRequestedMode(HomeView.Mode.FULLSCREEN_VIDEO)
    }

    fun setVideoPreviewDelay(value: Int) {
        videoPreviewDelay = value
        notifyPropertyChanged(BR.videoPreviewDelay)
    }

    override fun getHasRows(): LiveData<Boolean> = hasRows

    override fun onPlayerBack() {
        requestBrowseMode()
    }

    /**
     * No local field: the value is stored in appSettings and read back from there by
     * isAutoplayEnabled.
     */
    fun setAutoplayEnabled(value: Boolean) {
        appSettings.setAutoplayEnabled(value)
        notifyPropertyChanged(BR.autoplayEnabled)
    }

    override fun getCarouselHelper(): CarouselHelper = carouselHelper

    override fun onPlayerClose() {
        stopPlayback()
    }

    fun setAutoRotateInterval(value: Int) {
        autoRotateInterval = value
        notifyPropertyChanged(BR.autoRotateInterval)
    }

    override fun getCarouselItems(): List<CarouselItem> = carouselItems

    override fun onPlayerPlayPause() {
        uvpProxy.seekToMillis(null)
    }

    fun setAutoRotateDelay(value: Int) {
        autoRotateDelay = value
        notifyPropertyChanged(BR.autoRotateDelay)
    }

    override fun getMode(): HomeView.Mode = mode

    override fun onPlayerMenu() {
        setMenuVisible(true)
    }

    /**
     * Not bound, so no property change is raised. getPageChangeListener sets it on every page
     * change.
     */
    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    override fun getInfoText(): String = infoText

    /**
     * Converts the info into a summary and takes the same restore path. Unlike
     * startVideoPlaybackSession, it does not check the hibernation window first.
     */
    override fun restoreFromVideoInfo(videoInfo: VideoInfo) {
        restoreVideo(VideoSummary.from(videoInfo))
    }

    /**
     * The cast holds because the field is a val initialised with a ForcePauseVideoListener.
     * onResume clears the request.
     */
    override fun setForcePause(value: Boolean) {
        (forcePauseListener as ForcePauseVideoListener).setForcePauseRequested(value)
    }

    override fun getTitleText(): CharSequence = titleText

    override fun playVideo(
        pageId: String,
        videoItem: VideoItem,
        videoSelectionTrigger: PlaylistAdvance,
        videoSummary: VideoSummary?,
    ) {
        // The player is marked ready before the starter runs, which undoes the setReady(false)
        // left by stopPlayback.
        uvpProxy.setReady(true)
        videoPlaybackStarter.playVideo(pageId, videoItem, videoSelectionTrigger, videoSummary)
    }

    /**
     * Focus is stored on the carousel helper rather than in a field here, but BR.videoFocused is
     * still raised so bindings reread it.
     */
    override fun setVideoFocused(value: Boolean) {
        getCarouselHelper().isFocused = value
        notifyPropertyChanged(BR.videoFocused)
    }

    override fun getModeTransitionListener(): HomeView.ModeTransitionListener = modeTransitionListener

    /**
     * No equality guard: each emission from the row screen's carousel stream rebinds the carousel.
     */
    fun setCarouselItems(value: List<CarouselItem>) {
        carouselItems = value
        notifyPropertyChanged(BR.carouselItems)
    }

    override fun getPromoMessage(): String? = promoMessage

    /**
     * Fullscreen and the loading flag are requested before the database lookup. The item is played
     * on the main thread once found, and failures go to ErrorHandler.
     */
    override fun playLiveItem(pageId: String, videoItemId: String, userSelected: PlaylistAdvance) {
        requestFullscreenVideo()
        setLoadingVideo(true)
        val liveItemSource = daoRegistry.settingsDao.findLiveItem(videoItemId, pageId, null).observeOn(AndroidSchedulers.mainThread())
        disposables.add(liveItemSource.subscribeWith(object : ManagedMaybeObserver<LiveItem>(disposables) {
            override fun onCompleted() {}

            override fun onFailure(e: Throwable) {
                ErrorHandler.handle(e)
            }

            override fun onItem(liveItem: LiveItem) {
                playVideo(pageId, liveItem, PlaylistAdvance.USER_SELECTED)
            }
        }))
    }

    override fun restartPromptTimer() {
        promptScheduler.restartCountdown()
    }

    /**
     * Outside fullscreen any saved summary is cleared, which also zeroes the hibernation
     * timestamp. In fullscreen the active item is saved with a type code matching createVideoItem
     * and findVideoItem.
     */
    override fun saveVideoToRestore() {
        if (HomeView.Mode.FULLSCREEN_VIDEO != getMode()) {
            saveVideoSummary(null)
            return
        }
        val videoItem = viewingSession.activeVideo?.videoItem ?: return
        val videoSummary = VideoSummary(videoItemId = videoItem.id, headline = videoItem.title, url = videoItem.url)
        val currentItem = viewingSession.activeVideo?.videoItem
        videoSummary.videoType = when (currentItem) {
            is LiveItem -> 1
            is DvrSegmentItem -> 2
            else -> 0
        }
        // Live streams have no position to resume from
        val position = if (uvpProxy.isLive) -1L else uvpProxy.contentDuration
        // A live stream reports -1 here, and a -1 from contentDuration is stored as 0 too, so a
        // restored summary never carries a negative position.
        videoSummary.position = if (position == -1L) 0L else position
        // Only VOD and DVR items carry a duration in seconds. A live summary keeps the default.
        if (videoItem is VodItem) {
            videoSummary.duration = videoItem.durationAsSeconds
        } else if (videoItem is DvrSegmentItem) {
            videoSummary.duration = videoItem.durationAsSeconds
        }
        Timber.d("saveVideoToRestore: %s", videoItem)
        saveVideoSummary(videoSummary)
    }

    fun setRequestedMode(value: HomeView.Mode?) {
        requestedMode = value
        notifyPropertyChanged(BR.requestedMode)
    }

    override fun setPlayerVisible(value: Boolean) {
        playerVisible = value
        notifyPropertyChanged(BR.playerVisible)
    }

    /**
     * Does nothing when getPlaybackState returns null.
     */
    fun close() {
        getPlaybackState()?.onExitRequested()
    }

    /**
     * Returning to the first page also drops video focus, before the bound property is raised.
     */
    fun setCarouselAtStart(value: Boolean) {
        carouselAtStart = value
        if (value) {
            setVideoFocused(false)
        }
        notifyPropertyChanged(BR.carouselAtStart)
    }

    override fun addListener(listener: HomeView.ModeTransitionListener) {
        modeListeners.add(listener)
    }

    override fun setNetworkLogoUrl(value: String?) {
        if (networkLogoUrl == value) {
            return
        }
        networkLogoUrl = value
        notifyPropertyChanged(BR.networkLogoUrl)
    }

    /**
     * Replaces any earlier pending selection without playing it.
     */
    fun setPendingPlayback(pendingVideoSummary: VideoSelectionEvent?) {
        this.pendingVideoSummary = pendingVideoSummary
    }

    override fun setProgress(value: Int) {
        if (progress == value) {
            return
        }
        progress = value
        notifyPropertyChanged(BR.progress)
    }

    /**
     * The comparison uses List equality, so a new list with equal rows causes no update.
     */
    fun setRows(value: List<ListRow>) {
        if (rows == value) {
            return
        }
        rows = value
        hasRows.setValue(value.any())
        notifyPropertyChanged(BR.rows)
    }

    override fun isFullscreenVideo(): Boolean = HomeView.Mode.FULLSCREEN_VIDEO == getMode()

    override val isSignedIn: Boolean get() = isFullscreenVideo()

    override fun refresh() = requestBrowseMode()

    override fun setProgressMax(value: Int) {
        if (progressMax == value) {
            return
        }
        progressMax = value
        notifyPropertyChanged(BR.progressMax)
    }

    fun setEndCardVisible(value: Boolean) {
        if (endCardVisible == value) {
            return
        }
        endCardVisible = value
        notifyPropertyChanged(BR.endCardVisible)
    }

    override fun requestStartMode() {
        setRequestedMode(HomeView.Mode.START)
    }

    override fun setPersistentPlayer(value: Boolean) {
        persistentPlayer = value
        notifyPropertyChanged(BR.persistentPlayer)
    }

    fun setUpNextCardVisible(value: Boolean) {
        if (upNextCardVisible == value) {
            return
        }
        upNextCardVisible = value
        notifyPropertyChanged(BR.upNextCardVisible)
    }

    override fun removeListener(listener: HomeView.ModeTransitionListener) {
        modeListeners.remove(listener)
    }

    override fun setOverlayEnabled(value: Boolean) {
        if (overlayEnabled == value) {
            return
        }
        overlayEnabled = value
        notifyPropertyChanged(BR.overlayEnabled)
    }

    fun setInfoPanelVisible(value: Boolean) {
        if (infoPanelVisible == value) {
            return
        }
        infoPanelVisible = value
        notifyPropertyChanged(BR.infoPanelVisible)
    }

    override fun setCarouselFocused(value: Boolean) {
        carouselFocused = value
        notifyPropertyChanged(BR.carouselFocused)
    }

    override fun setCountdownText(value: String) {
        if (countdownText == value) {
            return
        }
        countdownText = value
        notifyPropertyChanged(BR.countdownText)
    }

    override fun setRatingText(value: String?) {
        if (ratingText == value) {
            return
        }
        ratingText = value
        notifyPropertyChanged(BR.ratingText)
    }

    fun setVideoPosition(value: Long) {
        if (videoPosition == value) {
            return
        }
        videoPosition = value
        notifyPropertyChanged(BR.videoPosition)
    }

    /**
     * Re-enables the now-playing helpers, lifts any forced pause and restarts the prompt
     * countdown. It then decides between a fresh start and resuming. For example, a summary saved
     * 20 minutes earlier is past the 15-minute window, so the saved video, player video and active
     * video are cleared and the UI reset.
     */
    override fun onResume(owner: LifecycleOwner) {
        Timber.tag("VBFLOW-HVM")
        Timber.d("onResume")
        resumed = true
        nextInPlaylistController.setEnabled(true)
        nowPlayingPresenter.setActive(true)
        setForcePause(false)
        promptScheduler.restartCountdown()
        hibernationThrottle.startTime = hibernationStartTimestamp
        Timber.d(
            "onResume: hibernation time - %s  hasExpired: %s",
            hibernationThrottle.startTime,
            hibernationThrottle.hasExpired(),
        )
        getCarouselHelper().isVisible = true
        // Carousel focus is restored only when the screen is still in START mode.
        if (HomeView.Mode.START == getMode()) {
            setCarouselFocused(true)
        }
        if (hibernationThrottle.startTime > 0L && hibernationThrottle.hasExpired()) {
            Timber.d("Forcing fresh start")
            saveVideoSummary(null)
            uvpProxy.setCurrentVideo(null)
            viewingSession.setActiveVideo(null)
            // Zeroing the start time keeps the following resume from taking this branch again
            // before a new summary is saved.
            hibernationThrottle.startTime = 0L
            resetUi()
        } else {
            startVideoPlaybackSession()
        }
    }

    fun isPersistentPlayer(): Boolean = persistentPlayer

    fun setSeekPosition(value: Long) = setVideoDuration(value)
    fun setElapsedTime(value: Long) = setVideoPosition(value)
    fun setLoading(value: Boolean) = setLoadingVideo(value)
    fun setErrorVisible(value: Boolean) = setMessageVisible(value)
    fun setPlaybackPageId(value: String) = setCountdownText(value)
    fun setPlaybackStarted(value: Boolean) = setAutoplayCountdownVisible(value)
    /**
     * The page id is whatever filter the row screen has selected.
     */
    override fun getPageId(): String = screen.selectedFilter

    /** An action held back until the next playback starts (run once, then cleared). */
    var pendingAction: (() -> Unit)? = null

    /**
     * The field is cleared before the call, so the action runs once even if it throws, and an
     * action it sets is kept for the next time.
     */
    fun invokePendingAction() {
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    /**
     * Storing null both removes the summary and resets the timestamp to 0, which turns off
     * restoring. A summary is stamped with the current time, and that starts the hibernation
     * window.
     */
    fun saveVideoSummary(videoSummary: VideoSummary?) {
        savedStateHandle.set("BASESWIMLANE_VIEWMODEL_BUNDLE_KEY", videoSummary)
        hibernationStartTimestamp = if (videoSummary != null) System.currentTimeMillis() else 0L
    }

    /**
     * The cast registration gets the player, the actions adapter and this object as fullscreen
     * listener before it is added as an observer. The player presenter watches both the lifecycle
     * and the player, and the force-pause listener watches the player.
     */
    override fun onCreate(owner: LifecycleOwner) {
        Timber.tag("VBFLOW-HVM")
        Timber.d("onCreate")
        val registration = belsarioAdapterRegistration
        registration.setPlayer(uvpProxy)
        belsarioAdapterRegistration.setActionsAdapter(getVideoActions())
        belsarioAdapterRegistration.setFullScreenListener(this)
        owner.lifecycle.addObserver(registration)
        owner.lifecycle.addObserver(homeVideoPlayerPresenter)
        uvpProxy.addListener(homeVideoPlayerPresenter)
        uvpProxy.addListener(forcePauseListener)
    }

    override fun setSubtitleText(value: CharSequence) {
        if (subtitleText == value) {
            return
        }
        subtitleText = value
        notifyPropertyChanged(BR.subtitleText)
    }

    /**
     * False for an empty carousel or when the first item is not a VideoItem.
     */
    fun isFirstPageFeatured(): Boolean = getCarouselItems().firstOrNull() is VideoItem

    fun notifyVideoItem(videoItem: VideoItem) {
        getVideoItemListener()?.invoke(videoItem)
    }

    override fun setMenuVisible(value: Boolean) {
        menuVisible = value
        notifyPropertyChanged(BR.menuVisible)
    }

    /**
     * Does nothing when itemClickAction is not set.
     */
    fun showMvpdError(messageRes: Int, messageArgs: Array<String>? = null, mvpdPartner: String? = null) {
        itemClickAction?.invoke(messageRes, messageArgs, mvpdPartner)
    }

    override fun getRequestedMode(): HomeView.Mode? = requestedMode

    override fun setLabelText(value: String) {
        if (labelText == value) {
            return
        }
        labelText = value
        notifyPropertyChanged(BR.labelText)
    }

    /**
     * Disposing the subscriptions first stops any callbacks from reaching this object while the
     * cast session is stopped.
     */
    override fun onCleared() {
        disposables.dispose()
        belsarioAdapterRegistration.stopSession()
        super.onCleared()
    }

    override fun isCarouselAtStart(): Boolean = carouselAtStart

    override fun setCaptionText(value: String) {
        if (captionText == value) {
            return
        }
        captionText = value
        notifyPropertyChanged(BR.captionText)
    }

    fun getVideoItemListener(): ((VideoItem) -> Unit)? = videoItemListener

    fun playNextInPlaylist() {
        nextVideoController.playNextVideo()
    }

    override fun isPreviewMode(): Boolean = previewMode

    override fun setInfoText(value: String) {
        if (infoText == value) {
            return
        }
        infoText = value
        notifyPropertyChanged(BR.infoText)
    }

    /**
     * Hides the player unless it is persistent and stops the prompt countdown. Playback itself is
     * left to the player and to onStop.
     */
    override fun onPause(owner: LifecycleOwner) {
        Timber.tag("VBFLOW-HVM")
        Timber.d("onPause")
        nextInPlaylistController.setEnabled(false)
        nowPlayingPresenter.setActive(false)
        resumed = false
        if (!isPersistentPlayer()) {
            setPlayerVisible(false)
        }
        setCarouselFocused(false)
        promptScheduler.stopCountdown()
    }

    override fun getItemClickListener(): OnItemViewClickedListener = itemClickListener

    override fun setTitleText(value: CharSequence) {
        if (titleText == value) {
            return
        }
        titleText = value
        notifyPropertyChanged(BR.titleText)
    }

    /**
     * Removes this observer, then releases the player and drops all mode listeners. Prompts are
     * enabled again, undoing onPromptDisplayed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Timber.tag("VBFLOW-HVM")
        Timber.d("onDestroy")
        owner.lifecycle.removeObserver(this)
        uvpProxy.release()
        uvpProxy.handleDestroy()
        modeListeners.clear()
        promptSettings.setDisabled(false)
    }

    /**
     * The row screen is started before the pollers and subscriptions that read from it.
     * observePageChanges runs after the carousel subscription so page changes have items to look
     * up.
     */
    override fun onStart(owner: LifecycleOwner) {
        Timber.tag("VBFLOW-HVM")
        Timber.d("onStart")
        screen.start()
        resumed = false
        pageUpdatePollingController.setVisible(true)
        pageUpdatePollingController.activate()
        segmentTitlesPoller.setVisible(true)
        segmentTitlesPoller.startIfVisible()
        viewingSession.addListener(nextInPlaylistController)
        viewingSession.addListener(nowPlayingPresenter)
        viewingSession.addListener(prompterVideoListener)
        subscribeToCarouselItems()
        appSettings.addListener(appSettingsListener)
        observePageChanges()
        getCarouselHelper().isUserPlaybackEnabledState = true
        uvpProxy.handleStart()
    }

    /**
     * Mirrors onStart. Clearing rather than disposing the composite lets the next onStart add new
     * subscriptions, and pending playback is cancelled before the subscriptions go.
     */
    override fun onStop(owner: LifecycleOwner) {
        Timber.tag("VBFLOW-HVM")
        Timber.d("onStop")
        screen.stop()
        resumed = false
        pageUpdatePollingController.setVisible(false)
        pageUpdatePollingController.deactivate()
        segmentTitlesPoller.setVisible(false)
        segmentTitlesPoller.pausePolling()
        viewingSession.removeListener(nextInPlaylistController)
        viewingSession.removeListener(nowPlayingPresenter)
        viewingSession.removeListener(prompterVideoListener)
        getCarouselHelper().isVisible = false
        videoPlaybackController.cancelPlayback()
        disposables.clear()
        pageChangeDisposables.clear()
        appSettings.removeListener(appSettingsListener)
    }

    override fun getRows(): List<ListRow> = rows

    override fun setPromoMessage(value: String?) {
        if (promoMessage == value) {
            return
        }
        promoMessage = value
        notifyPropertyChanged(BR.promoMessage)
    }

    override fun getFocusPosition(): Pair<Int, Int>? = focusPosition

    override fun isEndCardVisible(): Boolean = endCardVisible

    /**
     * If the filter rejects the selection, it stays pending, so a later call can still play it. It
     * is cleared only after playback has been requested.
     */
    override fun playPendingVideo() {
        val selection = pendingVideoSummary
        if (selection != null && restrictionInfo.accepts(selection.videoItem)) {
            requestFullscreenVideo()
            playVideo(selection.pageId, selection.videoItem, selection.videoSelectionTrigger)
            pendingVideoSummary = null
        }
    }

    override fun isUpNextCardVisible(): Boolean = upNextCardVisible

    /**
     * Turns prompts off in the settings until onDestroy turns them back on.
     */
    override fun onPromptDisplayed() {
        promptSettings.setDisabled(true)
    }

    /**
     * The message counts as shown only when it is visible, non-empty, in fullscreen mode and the
     * overlay is enabled.
     */
    override fun isOverlayMessageShown(): Boolean =
        isMessageVisible() && getOverlayMessage().length > 0 && getMode() == HomeView.Mode.FULLSCREEN_VIDEO && isOverlayEnabled()

    override fun exitApp(activity: FragmentActivity) {
        activity.finish()
    }

    override fun isInfoPanelVisible(): Boolean = infoPanelVisible

    override fun getOverlayMessage(): String = overlayMessage

    override fun isCaptionsEnabled(): Boolean = captionsEnabled

    override fun setVideoItemListener(listener: ((VideoItem) -> Unit)?) {
        videoItemListener = listener
    }

    override fun isPlayerVisible(): Boolean = playerVisible

    /**
     * The info area is shown while the panel is open or a video is loading.
     */
    override fun isInfoShown(): Boolean = isInfoPanelVisible() || isLoadingVideo()

    override fun getVideoPreviewDelay(): Int = videoPreviewDelay

    /**
     * A null or blank message is never shown, whatever promoEnabled says.
     */
    override fun isPromoShown(): Boolean {
        val message = getPromoMessage()
        return !message.isNullOrBlank() && isPromoEnabled()
    }

    override fun getPlayerControlsListener(): HomeView.PlayerControlsListener = playerControlsListener

    /**
     * Same rule as the up-next card: visible, fullscreen mode and menu closed.
     */
    override fun isEndCardShown(): Boolean =
        isEndCardVisible() && getMode() == HomeView.Mode.FULLSCREEN_VIDEO && !isMenuVisible()

    override fun isAutoplayEnabled(): Boolean = appSettings.isAutoplayEnabled()

    override fun isUpNextVisible(): Boolean = upNextVisible

    companion object

    // Pauses the player again whenever it resumes while a forced pause is requested
    private inner class ForcePauseVideoListener : player.control.VideoPlayer.PlayerListenerAdapter() {
        /**
         * Set through setForcePause. forcePauseVideo turns it on and onResume turns it off.
         */
        private var forcePauseRequested: Boolean = false

        /**
         * While the request is set, the player is paused again after a play event or a progress
         * tick.
         */
        private fun resumeVideoIfForced() {
            if (forcePauseRequested) {
                uvpProxy.pause()
            }
        }

        fun setForcePauseRequested(requested: Boolean) {
            forcePauseRequested = requested
        }

        override fun onPlay() {
            resumeVideoIfForced()
        }

        override fun onProgressTick() {
            resumeVideoIfForced()
        }
    }
}
