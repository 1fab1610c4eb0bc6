/*
 * Exposes a playing video to the casting SDK's adapter interface: status queries read state from
 * the player and a listener, and control calls are forwarded to the playback controls. A
 * CastAdListener registered on the player in init tracks a PlayerState and passes ad events
 * onward. Two cached status objects are each mutated under their own lock and then returned, so
 * callers share the same instances. release detaches the listener, removes the SDK's adapter and
 * drops all references, and afterwards both status getters report FINISHED.
 */
package cast

import adplayer.DelegatingPlayerAdapter
import app.player3.PlaybackControls
import app.player5.PlayerState
import app.player5.VideoStatus
import app.player5.VideoStatusDetail
import app.signin.SignInState
import player.control.VideoPlayer
import sdk.AdapterManager
import timber.log.Timber

class BelsarioCastAdapter(
    private val videoId: String,
    private var actionsAdapter: PlaybackControls?,
    private var videoPlayerProxy: VideoPlayer?,
    private var homePageFullScreenListener: SignInState?
) : DelegatingPlayerAdapter() {

    /**
     * Reused and returned on every getVideoStatus call, so callers see later updates to the same
     * object. Access is guarded by synchronizing on the object itself.
     */
    private val cachedVideoStatus = VideoStatus()
    /**
     * Lazy so that init can register it. The getter below returns the same instance, which lets
     * release remove exactly the listener that was added.
     */
    private val _adListener by lazy { CastAdListener() }
    private val adListener: CastAdListener
        get() = _adListener

    /**
     * Set once by release and never cleared; both status getters check it.
     */
    private var released = false

    init {
        videoPlayerProxy?.addListener(adListener)
    }

    /**
     * Its guid is also written by the listener's onAdStart, which locks on the same object.
     */
    private val cachedAdStatus = VideoStatusDetail()

    override fun getAdStatus(): VideoStatusDetail {
        synchronized(cachedAdStatus) {
            if (!released) {
                cachedAdStatus.state = adListener.getPlayerState()
                // Duration and position are refreshed only while an ad is present;
                // otherwise the last cached values are kept.
                if (videoPlayerProxy?.isAdPresent == true) {
                    videoPlayerProxy?.apply {
                        cachedAdStatus.duration = adDuration.toInt()
                        cachedAdStatus.position = contentPosition.toInt()
                    }
                }
                Timber.d(
                    "getAdStatus duration: %s position: %s playback status: %s guid:%s",
                    cachedAdStatus.duration,
                    cachedAdStatus.position,
                    cachedAdStatus.state,
                    cachedAdStatus.guid
                )
            } else {
                // After release, the cached duration, position and guid are kept and only the
                // state becomes FINISHED.
                cachedAdStatus.state = PlayerState.FINISHED
            }
        }
        return cachedAdStatus
    }

    override fun pause() {
        Timber.d("BelsarioCastAdapter pause")
        actionsAdapter?.onPause()
    }

    override fun play() {
        Timber.d("BelsarioCastAdapter play")
        actionsAdapter?.stop()
    }

    override fun seekToPercent(position: Int) {
        Timber.d("BelsarioCastAdapter seek to position: %s", position)
        actionsAdapter?.setVolume(position)
    }

    override fun stop() {
        Timber.d("BelsarioCastAdapter stop")
        actionsAdapter?.onPause()
        // Only a signed-in state triggers refresh. stop always releases afterwards, so later play
        // or pause calls do nothing.
        if (homePageFullScreenListener?.isSignedIn == true) {
            homePageFullScreenListener?.refresh()
        }
        release()
    }

    override fun getVideoStatus(): VideoStatus {
        synchronized(cachedVideoStatus) {
            if (!released) {
                cachedVideoStatus.state = adListener.getPlayerState()
                videoPlayerProxy?.apply {
                    // Duration comes from contentDuration here, whereas getAdStatus reads
                    // adDuration.
                    cachedVideoStatus.duration = contentDuration.toInt()
                    cachedVideoStatus.position = contentPosition.toInt()
                }
                cachedVideoStatus.guid = videoId

                Timber.d(
                    "BelsarioCastAdapter videoStatus  status: %s duration: %s position: %s guid: %s",
                    cachedVideoStatus.state,
                    cachedVideoStatus.duration,
                    cachedVideoStatus.position,
                    cachedVideoStatus.guid
                )
            } else {
                cachedVideoStatus.state = PlayerState.FINISHED
            }
        }
        return cachedVideoStatus
    }

    fun release() {
        // Makes repeated calls harmless, for example stop followed by
        // CastLifecycleObserver.stopSession.
        if (released) {
            return
        }

        videoPlayerProxy?.removeListener(adListener)
        AdapterManager.getInstance().removeVideoAdapterLegacy()
        videoPlayerProxy = null
        actionsAdapter = null
        homePageFullScreenListener = null
        released = true
    }

    inner class CastAdListener : VideoPlayer.PlayerListenerAdapter() {
        /**
         * Starts as UNKNOWN until the first player callback, and both status getters read it.
         */
        private var playerState: PlayerState = PlayerState.UNKNOWN

        fun getPlayerState() = playerState

        override fun onAdMidpoint() {
            Timber.d("onAdMidpoint")
        }

        override fun onContentStart() {
            Timber.d("BelsarioCastAdapter onContentStart")
            playerState = PlayerState.PLAYING
        }

        override fun onAdEnd() {
            Timber.d("onAdEnd")
            control?.onComplete()
        }

        override fun onBufferEnd() {
            playerState = PlayerState.PLAYING
        }

        override fun onError(exception: Exception) {
        }

        override fun onPlay() {
            playerState = PlayerState.PLAYING
        }

        override fun onAdThirdQuartile() {
            Timber.d("onAdThirdQuartile")
        }

        override fun onAdPodEnd() {
            Timber.d("onAdPodEnd")
            control?.onAdPodEnd()
        }

        override fun onSessionEnd() {
            // This is the same state the getters report after release.
            playerState = PlayerState.FINISHED
        }

        override fun onBufferStart() {
            playerState = PlayerState.BUFFERING
        }

        override fun onCriticalError(exception: Exception) {
            playerState = PlayerState.FAILED
        }

        override fun onAdStart(adId: String) {
            Timber.d("onAdStart ad Id: %s", adId)
            // Locks cachedAdStatus as getAdStatus does, so the new guid is seen by the next ad
            // status read.
            synchronized(cachedAdStatus) {
                cachedAdStatus.guid = adId
            }
            control?.onStart(adId)
        }

        override fun onPaused(userTriggered: Boolean) {
            // A user-triggered pause maps to PAUSED_BY_USER; anything else maps to
            // PAUSED_BY_UNKNOWN.
            playerState =
                    if (userTriggered) PlayerState.PAUSED_BY_USER else PlayerState.PAUSED_BY_UNKNOWN
        }

        override fun onAdFirstQuartile() {
            Timber.d("onAdFirstQuartile")
        }

        override fun onAdPodStart() {
            Timber.d("onPodStart")
            control?.onAdPodStart()
        }
    }
}
