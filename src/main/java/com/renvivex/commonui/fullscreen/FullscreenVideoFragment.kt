/*
 * Plays one video item full screen. onCreateView reads the summary from the fragment arguments,
 * sets up a VideoItemViewModel (playlist navigator, paused observer, error handler, subtitle) and
 * binds it to the inflated player layout. onResume keeps the screen on and calls loadAndPlay, and
 * onPause clears the keep-on flag. The screen is left through the navigation back stack, either by
 * Back or by the view model reporting a pause, while errors are routed to a message dialog. The
 * viewModel field is set only in onCreateView, so onResume does nothing with it before the first
 * view exists.
 */
package com.renvivex.commonui.fullscreen

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.api.ApiException
import app.auth4.SessionStore
import app.binding.VideoPlayerBinding
import dagger.android.support.AndroidSupportInjection
import dialog.MessageDialogArgs
import app.player.video.PlaylistNavigator
import app.player.video.VideoItemViewModel
import app.player.video.VideoSummaryBundle
import app.res.LayoutIds2
import app.res.StringResIds
import app.res.ViewIds
import app.support2.KeyEventListener
import app.util.StringUtils
import timber.log.Timber
import viewmodel.ViewModelFactory
import javax.inject.Inject

class FullscreenVideoFragment : Fragment(), KeyEventListener {
    /**
     * Both fields stay null until the end of onCreateView, and the safe calls on them turn the
     * resume and control steps into no-ops before then.
     */
    private var binding : VideoPlayerBinding? = null
    private var viewModel : VideoItemViewModel? = null

    override fun onDestroyView() {
        // Clears the binding's links to the view model and lifecycle owner when the view is
        // destroyed; the binding field itself stays set.
        binding?.viewModel = null
        binding?.lifecycleOwner = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Undoes the flag added in onResume, so the screen is only held on while this fragment is
        // resumed.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Runs on every resume, including a return from another screen, so loadAndPlay is called
        // again each time the fragment comes to the front.
        viewModel?.loadAndPlay()
    }

    /** CENTER that no control took shows the player's controls. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Any other key returns false so the caller can handle it; CENTER is always consumed, even
        // before a binding exists.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) return false
        binding?.playerView?.setControlsVisible(true)
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so viewModelFactory and accessSettings are set
        // before onCreateView reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var accessSettings: SessionStore

    /**
     * The back callback is added to the activity dispatcher on every view creation and is tied
     * to the view lifecycle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back first hides the controls while playback is active; otherwise it pops the back stack
        // and, only if a pop happened, disables itself so later presses reach other callbacks.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.d("controls are visible: %s", binding?.playerView?.isPlaybackActive)

                val view = binding?.playerView
                if (view != null && (view.isPlaybackActive)) {
                    binding?.playerView?.hideControls()
                }
                else if (NavHostFragment.findNavController(this@FullscreenVideoFragment).popBackStack()) {
                    isEnabled = false
                }
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not leave an earlier callback registered.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Missing arguments fall back to an empty bundle, so VideoSummaryBundle is always built;
        // its videoItemSummary may then be null, which the safe calls below handle.
        val arguments = this.arguments ?: Bundle.EMPTY
        val bundle = VideoSummaryBundle(arguments)

        // Scoped to the fragment, so a recreated view gets the same view model, and the
        // assignments below run again on it.
        val viewModel = ViewModelProvider(this, viewModelFactory).get(VideoItemViewModel::class.java)
        viewModel.videoItemSummary = bundle.videoItemSummary

        // preserve playlist for fullscreen
        viewModel.videoItemSummary?.playlistVideoIds?.let {
            // A navigator is made only when there are playlist IDs and a viewing session;
            // otherwise playlistNavigator keeps its previous value.
            val viewingSession = viewModel.getViewingSession() ?: return@let
            viewModel.playlistNavigator = PlaylistNavigator(it, viewingSession)
        }

        // A true value hides active controls and pops this screen; a false value does nothing.
        viewModel.paused.observe(viewLifecycleOwner) {
            if (it) {
                if (binding?.playerView?.isPlaybackActive == true) {
                    binding?.playerView?.hideControls()
                }
                NavHostFragment.findNavController(this).popBackStack()
            }
        }

        viewModel.errorHandler = {
            val dialogArgs = MessageDialogArgs()
            if (it is ApiException) {
                // API errors show a message with their numeric code, except this one code, which
                // selects the maximum-devices message.
                if (465 != it.errorCode) {
                    dialogArgs.messageResId = StringResIds.errorWithCode
                    dialogArgs.messageArgs = arrayOf(it.errorCode.toString())
                } else {
                    dialogArgs.messageResId = StringResIds.errorMaxDevices
                }
            } else if (it.message.toString() == "PPLUS ESSENTIAL SUBSCRIPTION ERROR") {
                if (!StringUtils.isNullOrEmpty(accessSettings.premiumUpgradeMessage)) {
                    dialogArgs.messageResId = StringResIds.premiumUpgradeWithTier
                    dialogArgs.messageArgs = arrayOf(accessSettings.premiumUpgradeMessage)
                } else {
                    dialogArgs.messageResId = StringResIds.essentialSubscriptionError
                }
            } else {
                dialogArgs.messageResId = StringResIds.genericError
            }
            NavHostFragment.findNavController(this).navigate(ViewIds.errorDialogAction, dialogArgs.toBundle())
        }

        // Falls back to an empty subtitle when the summary or its page ID is null.
        viewModel.subtitle = bundle.videoItemSummary?.pageId ?: ""

        val dataBinding = DataBindingUtil.inflate<VideoPlayerBinding>(inflater, LayoutIds2.fullscreenVideo, container, false)
        dataBinding.viewModel = viewModel
        // The fragment, not viewLifecycleOwner, is the binding's lifecycle owner; onDestroyView
        // clears it.
        dataBinding.lifecycleOwner = this

        // The fields are set only after the view model is fully configured, so onResume and the
        // key handler see a ready instance.
        binding = dataBinding
        this.viewModel = viewModel

        (viewModel as? LifecycleObserver)?.let { lifecycle.addObserver(it) }
        dataBinding.playerView.captionsOn = viewModel.isPlaybackActive()

        return dataBinding.root
    }
}
