/*
 * Runs the home screen. onCreateView builds a fragment-scoped home view model and gets the
 * activity-scoped left-nav view model. It then wires the home model's callbacks to NavLookup
 * destinations, player events to a media-session controller, and observers to the left-nav flags.
 * Most navigation first forces a pause and hides the live badge, and the fragment-result listeners
 * undo that when the opened screen reports back. A collapsed flag on the left-nav view model is
 * read by back, key and idle-timer handling. onResume and onPause pair up audio focus,
 * keep-screen-on, analytics and two observers.
 */
package com.renvivex.commonui.homepage

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import app.analytics.AnalyticsTracker
import app.analytics2.AnalyticsProvider
import app.audio.AudioFocusListener
import app.binding.HomeBinding
import app.connectivity.ConnectivityMonitor
import app.game.GameInfoBundle
import app.game.PromptStateBundle
import app.deeplink.DeeplinkArguments
import app.home.AbstractHomeViewModel
import app.home.rowclick.PageNavArgs
import app.liveevents.PlayerArguments
import app.playback.MediaPlaybackController
import app.playback7.ExitRequestListener
import app.playback7.IdleTimer
import app.res.LeftNavViewModel
import app.res.ViewIds
import app.session.AuthnStatus
import app.session.SessionData
import app.video2.VideoControllerAdapter
import app.player5.VideoInfo
import app.liveevents.PlaybackArguments
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import com.renvivex.commonui.error.NetworkErrorActivity
import com.renvivex.commonui.widgets.home.HomeView
import player.control.PlaylistAdvance
import player.control.VideoPlayer
import viewmodel.ViewModelFactory
import dialog.MessageDialogArgs
import nav.args.ExitNavArgs
import dagger.android.support.AndroidSupportInjection
import app.support2.KeyEventListener as KeyEventHandler
import navhost.NavLookup
import logging.Logger
import javax.inject.Inject

/**
 * Home screen fragment wiring the home view model, player callbacks and navigation.
 */
class HomeFragment : Fragment(), KeyEventHandler {

    /**
     * Injected in onAttach and used in onCreateView to build the saved-state factory for the home
     * view model.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * Every call to it in this class sits behind the consent check on privacy.
     */
    @Inject lateinit var analyticsTracker: AnalyticsTracker
    /**
     * Supplies the consent value that each analytics call here is checked against first.
     */
    @Inject lateinit var privacy: AnalyticsProvider

    /**
     * Null until onCreateView assigns it. Calls go through ?., so a callback that runs without a
     * model does nothing.
     */
    private var homeViewModel: AbstractHomeViewModel? = null
    /**
     * Holds the layout inflated in onCreateView, into which the home view model is bound with
     * setItem.
     */
    private var binding: HomeBinding? = null
    /**
     * Assigned in onCreateView before attachPlayerListener, bindPlayerToSession and
     * registerMediaSession read it. Reading it any earlier would throw.
     */
    private lateinit var mediaSessionController: MediaPlaybackController
    /**
     * Activity-scoped and so shared with the host activity. Its collapsed, expanded and navEnabled
     * values are read and written throughout this class.
     */
    private var viewModel: LeftNavViewModel? = null
    /**
     * Stays null when onCreateView has no context. Otherwise it holds the monitor registered on
     * the view lifecycle.
     */
    private var sessionManager: ConnectivityMonitor? = null

    /**
     * Looked up from the activity on each read, so it needs the fragment attached. Only onResume
     * and onPause read it.
     */
    private val audioManager: AudioManager
        get() = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Built once on first use and then reused, so onPause abandons the very request object that
     * onResume requested.
     */
    private val audioFocusRequest: AudioFocusRequestCompat by lazy {
        // Asks for permanent focus gain, not a transient one.
        val requestBuilder = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        val attributesBuilder = AudioAttributesCompat.Builder()
        attributesBuilder.setUsage(1)
        attributesBuilder.setContentType(3)
        requestBuilder.setAudioAttributes(attributesBuilder.build())
        // Focus changes go to a listener created once, together with the request.
        requestBuilder.setOnAudioFocusChangeListener(AudioFocusListener())
        requestBuilder.build()
    }

    /**
     * Enabled from creation, so while it is registered every back press stops here and never
     * reaches the activity's default handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back works in two steps. When collapsed, it calls the exit listener set in
            // registerHomeCallbacks, which opens the exit screen, and then clears collapsed.
            // Otherwise, in START mode on either section, it only collapses. In any other mode the
            // press is swallowed and nothing happens.
            if (viewModel?.collapsed?.value == true) {
                homeViewModel?.getPlaybackState()?.onExitRequested()
                viewModel?.collapsed?.setValue(false)
            } else if (homeViewModel?.getHomeSection() == HomeView.Mode.START ||
                homeViewModel?.getFeaturedSection() == HomeView.Mode.START
            ) {
                viewModel?.collapsed?.setValue(true)
            }
        }
    }

    // -- Lifecycle --

    override fun onDestroyView() {
        Logger.instance.log("onDestroyView")
        // Pairs with addCallback in onCreateView. Without the removal, every recreated view would
        // add one more callback to the activity's dispatcher.
        backPressedCallback.remove()
        super.onDestroyView()
    }

    override fun onDetach() {
        Logger.instance.log("onDetach")
        super.onDetach()
    }

    override fun onPause() {
        // Tracking runs only when the consent value equals this exact string. Any other value
        // skips it, and the same check guards onResume and onCreateView.
        if (privacy.tracker.consent.usp == "1YNN") {
            Logger.instance.log("Tracking lifecycle stopping")
            analyticsTracker.trackExit()
        }
        Logger.instance.tag("VBFLOW")
        Logger.instance.log("onPause")
        homeViewModel?.setMenuVisible(false)
        // Releases the focus requested in onResume, using the same lazily built request.
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        // Undoes the keep-screen-on flag that onResume set, so the screen may sleep while home is
        // paused.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Removing these here and adding them in onResume means both observers react only between
        // resume and pause.
        viewModel?.navEnabled?.removeObserver(controlsObserver)
        viewModel?.selectedVideo?.removeObserver(stateObserver)
        // Drops pending idle-timer work so no prompt fires while the fragment is paused.
        playbackTracker.clearDisposables()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (privacy.tracker.consent.usp == "1YNN") {
            Logger.instance.log("Tracking lifecycle start")
            analyticsTracker.trackActivityStart(requireActivity())
        }
        Logger.instance.tag("VBFLOW")
        Logger.instance.log("onResume")
        homeViewModel?.notifyDataChanged()
        // The granted or denied result of the focus request is not checked.
        AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest)
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel?.navEnabled?.observe(viewLifecycleOwner, controlsObserver)
        viewModel?.selectedVideo?.observe(viewLifecycleOwner, stateObserver)
        // With one or more columns the selection is cleared, and with zero columns focus is
        // restored.
        homeViewModel?.let { vm ->
            if (vm.getColumnCount() > 0) {
                vm.clearSelection()
            } else {
                vm.restoreFocus()
            }
        }
        // Every resume starts un-collapsed, so in START mode the first back press collapses rather
        // than asking to exit.
        viewModel?.collapsed?.setValue(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.instance.log("onSaveInstanceState")
        // Records the video to restore before super saves the state.
        homeViewModel?.saveVideoToRestore()
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        Logger.instance.tag("VBFLOW")
        Logger.instance.log("onStart")

        // Paired with setLoadingVideo(false) in onStop, so the flag is true only between start and
        // stop.
        homeViewModel?.setLoadingVideo(true)
    }

    override fun onStop() {
        homeViewModel?.setLoadingVideo(false)
        Logger.instance.tag("VBFLOW")
        Logger.instance.log("onStop")
        super.onStop()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step uses them.
        AndroidSupportInjection.inject(this)
        Logger.instance.log("onAttach")
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Register back press
        val act = requireActivity()
        // Added without a lifecycle owner, so it stays registered until onDestroyView removes it
        // explicitly.
        act.onBackPressedDispatcher.addCallback(backPressedCallback)
        Logger.instance.log("onCreateView")

        // Media session
        mediaSessionController = MediaPlaybackController(requireContext())
        // Inflated without the container as parent; the root is returned as the fragment's view.
        val localBinding = HomeBinding.inflate(inflater)
        binding = localBinding

        // Parent activity VM
        val parentVM: LeftNavViewModel by activityViewModels()
        viewModel = parentVM
        // Gives the activity's left-nav unit this fragment's NavController.
        parentVM.leftNavigationUnit.setNavController(NavLookup.find(this))

        // App VM
        val factory = viewModelFactory.createSavedStateFactory(this, savedInstanceState)
        // Scoped to this fragment, not its view, so the same model survives view recreation.
        // savedInstanceState goes to its factory.
        val vm = ViewModelProvider(this, factory)[AbstractHomeViewModel::class.java]
        homeViewModel = vm
        localBinding.setItem(vm)
        // A new home view starts in START; a view model left in browse or fullscreen asks for browse,
        // so that view and view model agree on the mode when Home is shown again.
        if (vm.getHomeSection() != HomeView.Mode.START) vm.requestBrowseMode()

        // Register all click/event callbacks
        registerHomeCallbacks()
        // Both registrations come after homeViewModel is assigned, because registerHomeCallbacks
        // returns early when it is null.
        registerFragmentResults()

        // Key handler via setOnKeyListener
        localBinding.root.setOnKeyListener { v, kc, ev -> onRemoteKey(vm, v, kc, ev) }

        // Connectivity monitor: losing the network opens the network-error screen, which closes
        // itself once the network is back.
        context?.let { ctx ->
            sessionManager = ConnectivityMonitor.create(ctx).also { monitor ->
                monitor.addListener(object : ConnectivityMonitor.StateChangeListener {
                    // Each disconnect starts a new error activity.
                    override fun onDisconnected() = startActivity(Intent(ctx, NetworkErrorActivity::class.java))
                })
                // Bound to the view lifecycle, so monitoring follows the view rather than the
                // fragment.
                viewLifecycleOwner.lifecycle.addObserver(monitor)
            }
        }

        // Player session
        attachPlayerListener(vm.getPlaybackSession())
        // Both steps use the same session player: one forwards its events to the media session,
        // the other hands the controller a control adapter.
        bindPlayerToSession(vm.getPlaybackSession())
        registerMediaSession()

        // Visibility + logged-in observers
        vm.getHasRows().observe(viewLifecycleOwner, overlayObserver)
        // The observer names do not match their effects. The fullscreen LiveData calls setPlaying
        // on the left-nav unit, the start-mode LiveData sets collapsed, and has-rows sets
        // expanded.
        vm.getFullscreenLiveData().observe(viewLifecycleOwner, castEnabledObserver)
        vm.getStartModeLiveData().observe(viewLifecycleOwner, fullscreenObserver)

        if (privacy.tracker.consent.usp == "1YNN") {
            analyticsTracker.trackHome()
        }

        // The idle timer's timeout action comes from the model's playback config.
        playbackTracker.timeoutAction = vm.getPlaybackConfig()
        return localBinding.root
    }

    // -- Observers --

    private val castEnabledObserver = Observer<Boolean> { applyCastEnabled(it) }
    /**
     * These are property initializers, so they exist at construction, before onCreateView uses
     * them. onPause needs the same instances to remove them.
     */
    private val fullscreenObserver = Observer<Boolean> { applyFullscreenFlag(it) }
    private val overlayObserver = Observer<Boolean> { applyOverlayFlag(it) }
    private val stateObserver = Observer<VideoInfo?> { applyPlaybackState(it) }
    private val controlsObserver = Observer<Boolean> { applyNavEnabled(it) }

    // -- Callback registration --

    private fun registerHomeCallbacks() {
        // Without a model no callback is registered at all.
        val vm = homeViewModel ?: return

        // Selection
        vm.setVideoItemListener { item ->
            homeViewModel?.setForcePause(true)
            // Like most callbacks below, this one forces a pause and hides the live badge before
            // navigating. The result listeners in registerFragmentResults undo both when the
            // opened screen reports back.
            homeViewModel?.setLiveBadgeVisible(false)
            // Session data carries the item's network, its authentication list turned into an
            // array, and its tracking id.
            val bundle = SessionData().apply {
                network = item.getNetwork()
                providers = item.getAuthentication().toTypedArray()
                trackingId = item.getTrackingId()
            }
            homeViewModel?.setVideoFocused(false)
            NavLookup.find(this).navigate(ViewIds.sessionScreen, bundle.toBundle())
        }

        // Visibility
        vm.stateChangeCallback = { expanded ->
            homeViewModel?.setForcePause(true)
            homeViewModel?.setLiveBadgeVisible(false)
            val bundle = SessionData().apply {
                // Only a single fixed provider is set. The expanded flag picks the expanded or the
                // plain session destination.
                providers = arrayOf("adobe")
            }
            if (expanded) {
                NavLookup.find(this).navigate(ViewIds.sessionScreenExpanded, bundle.toBundle())
            } else {
                NavLookup.find(this).navigate(ViewIds.sessionScreen, bundle.toBundle())
            }
        }

        // Focus
        vm.focusCallback = { expanded ->
            homeViewModel?.setForcePause(true)
            homeViewModel?.setLiveBadgeVisible(false)
            val bundle = SessionData().apply {
                // Same flow as the visibility callback, with a different fixed provider.
                providers = arrayOf("paramountplus")
            }
            if (expanded) {
                NavLookup.find(this).navigate(ViewIds.sessionScreenExpanded, bundle.toBundle())
            } else {
                NavLookup.find(this).navigate(ViewIds.sessionScreen, bundle.toBundle())
            }
        }

        // Secondary action
        vm.secondaryActionCallback = {
            homeViewModel?.setForcePause(true)
            homeViewModel?.setLiveBadgeVisible(false)
            NavLookup.find(this).navigate(ViewIds.secondaryActionScreen)
        }

        // Primary action
        vm.primaryActionCallback = {
            homeViewModel?.setForcePause(true)
            homeViewModel?.setLiveBadgeVisible(false)
            NavLookup.find(this).navigate(ViewIds.primaryActionScreen)
        }

        // Promo link
        vm.promoLinkCallback = { item ->
            val type = item.tagType
            if (!type.isNullOrEmpty()) {
                // A "sport" tag opens the section screen with page type "Sports", and "league"
                // opens the page screen. Either does nothing when tagKey is null, as does any
                // other non-empty type. Only a null or empty type falls through to the deeplink
                // screen, which alone pauses first.
                if (type == "sport") {
                    item.tagKey?.let { navigateToSection(it, "Sports") }
                } else if (type == "league") {
                    item.tagKey?.let { navigateToPage(it) }
                }
            } else {
                homeViewModel?.setForcePause(true)
                homeViewModel?.setLiveBadgeVisible(false)
                // Copies the promo's text, image, both links, start time and game id into the
                // deeplink arguments.
                val bundle = DeeplinkArguments().apply {
                    title = item.headline
                    description = item.description
                    backgroundImageUrl = item.thumbnail
                    link = item.url
                    altLink = item.secondaryUrl
                    startDateTime = item.startDateTime
                    gameId = item.gameId
                }
                NavLookup.find(this).navigate(ViewIds.promoLinkScreen, bundle.toBundle())
            }
        }

        // Live item
        vm.subtitleClickAction = { pageId, item ->
            homeViewModel?.setForcePause(true)
            homeViewModel?.setLiveBadgeVisible(false)
            val bundle = PlayerArguments().apply {
                this.pageId = pageId
                videoId = item.contentId()
                // Requires the item's channel target to be a Channel; any other type throws on the
                // cast.
                channelId = (item.channel.target as Channel).id
            }
            NavLookup.find(this).navigate(ViewIds.liveEventScreen, bundle.toBundle())
        }

        // Summary
        vm.summaryCallback = { session ->
            session.activeVideo?.videoItem?.let { item ->
                val gameInfo = GameInfoBundle().apply {
                    // LiveItem and VodItem supply headline and game id, and any other item type
                    // gets blank values. Without an active video item nothing happens.
                    when (item) {
                        is LiveItem -> { title = item.headline; gameId = item.gameId }
                        is VodItem -> { title = item.headline; gameId = item.gameId }
                        else -> { title = ""; gameId = "" }
                    }
                }
                // The summary opens only while resumed, unlike summary details below, which
                // navigate regardless.
                if (isResumed) {
                    NavLookup.find(this).navigate(ViewIds.summaryScreen, gameInfo.toBundle())
                }
            }
        }

        // Summary details
        vm.summaryDetailsCallback = { session ->
            session.activeVideo?.videoItem?.let { item ->
                val gameInfo = GameInfoBundle().apply {
                    when (item) {
                        is LiveItem -> { title = item.headline; gameId = item.gameId }
                        is VodItem -> { title = item.headline; gameId = item.gameId }
                        else -> { title = ""; gameId = "" }
                    }
                }
                NavLookup.find(this).navigate(ViewIds.summaryDetailsScreen, gameInfo.toBundle())
            }
        }

        // Playback state (exit)
        vm.setPlaybackState(object : ExitRequestListener {
            override fun onExitRequested() {
                // Reached from the back callback when collapsed.
                NavLookup.find(this@HomeFragment).navigate(ViewIds.exitScreen)
            }
        })

        // Message dialog
        vm.itemClickAction = { title, args, provider ->
            val bundle = MessageDialogArgs().apply {
                // The dialog receives the title resource id, the provider and the message
                // arguments from the click.
                messageResId = title
                mvpdPartner = provider
                messageArgs = args
            }
            NavLookup.find(this).navigate(ViewIds.messageDialog, bundle.toBundle())
        }

        // Retry
        vm.hideBadgeCallback = {
            NavLookup.find(this).popBackStack(ViewIds.retryScreen, false)
        }

        // Circle tag
        vm.pageClickAction = { item, rowTitle ->
            Logger.instance.tag("STF")
            Logger.instance.log(
                "setting with tag: ${item.getName()}, ${item.getDisplayName()}, ${item.getName()}, ${item.order}"
            )
            // Falls back to a fixed row position when the row list is unavailable
            val pos = homeViewModel?.getRowList()?.indexOfFirst { it.headerItem?.name == rowTitle } ?: 2
            homeViewModel?.setSelectedIndex(pos)
            homeViewModel?.setRowSpacing(item.getTagKey())
            analyticsTracker.trackRowButtonClick(rowTitle, pos + 1, item.order, item.getName().orEmpty())
            navigateToSection(item.getTagKey().orEmpty(), rowTitle)
        }

        // League tag
        vm.tagClickAction = { item, rowTitle ->
            Logger.instance.tag("STF")
            Logger.instance.log(
                "setting with tag: ${item.getName()}, ${item.getDisplayName()}, ${item.getName()}, ${item.order}"
            )
            // Falls back to a fixed row position when the row list is unavailable
            val pos = homeViewModel?.getRowList()?.indexOfFirst { it.headerItem?.name == rowTitle } ?: 1
            homeViewModel?.setSelectedIndex(pos)
            homeViewModel?.setRowSpacing(item.getTagKey())
            analyticsTracker.trackRowButtonClick(rowTitle, pos + 1, item.order, item.getName().orEmpty())
            navigateToPage(item.getTagKey().orEmpty())
        }
    }

    // -- Observer handlers --

    private fun applyPlaybackState(info: VideoInfo?) {
        if (info != null) {
            // A null value is ignored, so only a real video info restores state.
            homeViewModel?.restoreFromVideoInfo(info)
        }
    }

    private fun applyFullscreenFlag(visible: Boolean) {
        // Start-mode true collapses the left nav, and false expands it.
        viewModel?.collapsed?.setValue(visible)
    }

    private fun applyCastEnabled(enabled: Boolean) {
        viewModel?.leftNavigationUnit?.setPlaying(enabled)
    }

    private fun applyOverlayFlag(visible: Boolean) {
        // Having rows sets the left nav's expanded flag.
        viewModel?.expanded?.setValue(visible)
    }

    private fun applyNavEnabled(enabled: Boolean) {
        // Forwards the nav-enabled value to the player controls listener, if the model has one.
        homeViewModel?.getPlayerControlsListener()?.onControlsEnabledChanged(enabled)
    }

    // -- Navigation helpers --

    private fun navigateToPage(tag: String) {
        val bundle = PageNavArgs().apply { this.tag = tag }
        // Both helpers save "home|" plus the tag as the start path before navigating, so a tag
        // "abc" becomes "home|abc".
        homeViewModel?.saveStartPath("home|$tag")
        NavLookup.find(this).navigate(ViewIds.pageScreen, bundle.toBundle())
    }

    private fun navigateToSection(tag: String, pageType: String) {
        val bundle = PageNavArgs().apply {
            this.tag = tag
            // The section screen also gets a page type: promo sport links pass "Sports", and
            // circle tags pass the row title.
            this.pageType = pageType
        }
        homeViewModel?.saveStartPath("home|$tag")
        NavLookup.find(this).navigate(ViewIds.sectionScreen, bundle.toBundle())
    }

    // -- Setup helpers --

    private val playbackTracker = IdleTimer()

    private fun onRemoteKey(
        vm: AbstractHomeViewModel, v: View?, keyCode: Int, event: KeyEvent?,
    ): Boolean {
        // Every key reaching the root view restarts the prompt timer. Returning false leaves the
        // key unconsumed for other handlers.
        vm.restartPromptTimer()
        return false
    }

    // Media-session playback states are forwarded to the media session controller.
    private fun attachPlayerListener(video: VideoPlayer) {
        video.addListener(object : VideoPlayer.PlayerListenerAdapter() {

            override fun onContentStart() {
                // Content start and play both report PLAYING, content end STOPPED and a pause PAUSED,
                // always paired with the content position.
                mediaSessionController.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, video.contentPosition)
            }

            override fun onPlay() {
                mediaSessionController.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, video.contentPosition)
            }

            override fun onContentEnd() {
                mediaSessionController.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, video.contentPosition)
            }

            override fun onProgressTick() {
                // Ticks only refresh the position and leave the playback state as it was.
                mediaSessionController.refreshPlaybackPosition(video.contentPosition)
            }

            // PAUSED is sent whether or not the user caused the pause.
            override fun onPaused(userTriggered: Boolean) {
                // PAUSED is sent whether or not the pause was the user's.
                mediaSessionController.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, video.contentPosition)
            }
        })
    }

    private fun bindPlayerToSession(video: VideoPlayer) {
        // Does nothing without a model. The adapter pairs the model's video actions with the
        // session player.
        homeViewModel?.let { vm ->
            mediaSessionController.controls = (
                VideoControllerAdapter(vm.getVideoActions(), video)
            )
        }
    }

    private fun registerFragmentResults() {
        // Coming back from sign-in lifts the pause, shows the badge, calls the model's onResume
        // directly if it is a DefaultLifecycleObserver, and refocuses the video. A pending video
        // plays only when the auth status changed.
        setFragmentResultListener("login.auth_result") { _, bundle ->
            val signedIn = AuthnStatus(bundle).isAuthnStatusChanged
            Logger.instance.tag("FRAGRESULT")
            Logger.instance.log("REsult is: %s", bundle)
            homeViewModel?.setForcePause(false)
            homeViewModel?.setLiveBadgeVisible(true)
            (homeViewModel as? androidx.lifecycle.DefaultLifecycleObserver)?.onResume(this)
            homeViewModel?.setVideoFocused(true)
            // A confirmed sign-in plays the video that asked for it.
            if (signedIn) homeViewModel?.playPendingVideo()
        }
        // Re-emits the fullscreen flag as whether the home section is FULLSCREEN_VIDEO, which
        // reaches setPlaying through castEnabledObserver.
        setFragmentResultListener("dialog.dismissed_result") { _, _ ->
            homeViewModel?.getFullscreenLiveData()?.setValue(
                homeViewModel?.getHomeSection() == HomeView.Mode.FULLSCREEN_VIDEO
            )
            homeViewModel?.setForcePause(false)
            homeViewModel?.setLiveBadgeVisible(true)
        }
        setFragmentResultListener("upcoming.event") { _, bundle ->
            homeViewModel?.setForcePause(false)
            homeViewModel?.setLiveBadgeVisible(true)
            // Only a transition-to-next result plays the given video, as user-selected. Any other
            // result just lifts the pause.
            PlaybackArguments(bundle).let { args ->
                if (args.isTransitionToNext) {
                    homeViewModel?.playVideoById(
                        args.pageId, args.videoId, PlaylistAdvance.USER_SELECTED
                    )
                }
            }
        }
        setFragmentResultListener("watchtimeout.result") { _, bundle ->
            PromptStateBundle(bundle).let { state ->
                when {
                    // Checked in order, so notWatching wins over dontAskAgain, which wins over
                    // stillWatching. With none set, nothing happens.
                    state.notWatching -> homeViewModel?.forcePauseVideo()
                    state.dontAskAgain -> homeViewModel?.onPromptDisplayed()
                    state.stillWatching -> homeViewModel?.restartPromptTimer()
                }
            }
        }
        setFragmentResultListener("exit.dismissed_result") { _, bundle ->
            if (ExitNavArgs(bundle).isExit) {
                // The app exits only when the exit screen reports isExit.
                homeViewModel?.exitApp(requireActivity())
            }
        }
    }

    private fun registerMediaSession() {
        val life = lifecycle
        // The media session controller follows the view lifecycle; the view model, if it is a
        // LifecycleObserver, follows this fragment's lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mediaSessionController)
        // The model observes the fragment lifecycle so it outlives views, while the controller
        // follows each view's lifecycle.
        homeViewModel?.let { vm ->
            if (vm is LifecycleObserver) life.addObserver(vm)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var retVal = false
        // Every key press stops the idle timer; onKeyUp restarts it only when collapsed.
        playbackTracker.enabled = false
        playbackTracker.clearDisposables()

        // D-pad keys are handled only in START mode on either section; otherwise the key is not
        // consumed.
        if (homeViewModel?.getFeaturedSection() == HomeView.Mode.START ||
            homeViewModel?.getHomeSection() == HomeView.Mode.START
        ) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Right while collapsed focuses the video and sets start mode false, which
                    // uncollapses through fullscreenObserver. The key still goes unconsumed.
                    if (viewModel?.collapsed?.value == true) {
                        homeViewModel?.setVideoFocused(true)
                        homeViewModel?.getStartModeLiveData()?.setValue(false)
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Left while collapsed is swallowed. When not collapsed and on page 0, it sets
                    // start mode true, which collapses, and it is consumed. On any other page it
                    // passes through.
                    if (viewModel?.collapsed?.value == true) {
                        return true
                    } else if (viewModel?.collapsed?.value == false &&
                        homeViewModel?.getCurrentPage() == 0) {
                        homeViewModel?.getStartModeLiveData()?.setValue(true)
                        homeViewModel?.setVideoFocused(false)
                        retVal = true
                    }
                }
            }
        }
        return retVal
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Restarting on each key release while collapsed makes the timer count from the last key.
        if (viewModel?.collapsed?.value == true) {
            playbackTracker.enabled = true
            playbackTracker.restart()
        }
        return false
    }

}
