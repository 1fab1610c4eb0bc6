package cast

import app.player3.PlaybackControls
import app.signin.SignInState
import player.control.VideoPlayer

class BelsarioCastAdapter(
    private val videoId: String,
    private var actionsAdapter: PlaybackControls?,
    private var videoPlayerProxy: VideoPlayer?,
    private var homePageFullScreenListener: SignInState?
) : xq.h_2() {

    private val cachedVideoStatus = zq.f_2()
    /**
     * Created lazily so that the listener registered in init and the one removed in release are
     * the same instance.
     */
    private val _adListener by lazy { CastAdListener() }
    private val adListener: CastAdListener
        get() = _adListener

    /**
     * Once set, the status getters report FINISHED and release() does nothing more.
     */
    private var released = false

    init {
        videoPlayerProxy?.addListener(adListener)
    }

    private val cachedAdStatus = zq.a_2()

    /**
     * Returns the same cached object each call; its fields are updated under its own lock.
     */
    override fun a(): zq.a_2 {
        synchronized(cachedAdStatus) {
            if (!released) {
                cachedAdStatus.c = adListener.getPlayerState()
                // Duration and position are refreshed only while the player is buffering;
                // otherwise the last cached values are kept.
                if (videoPlayerProxy?.isBuffering == true) {
                    videoPlayerProxy?.apply {
                        cachedAdStatus.f = duration.toInt()
                        cachedAdStatus.g = bufferedPosition.toInt()
                    }
                }
                mq.a_2.a.a(
                    "getAdStatus duration: %s position: %s playback status: %s guid:%s",
                    cachedAdStatus.f,
                    cachedAdStatus.g,
                    cachedAdStatus.c,
                    cachedAdStatus.a
                )
            } else {
                // After release the player is gone, so only the state is set and the remaining
                // fields keep their last values.
                cachedAdStatus.c = zq.c_2.FINISHED
            }
        }
        return cachedAdStatus
    }

    override fun e() {
        mq.a_2.a.a("BelsarioCastAdapter pause")
        actionsAdapter?.onPause()
    }

    override fun f() {
        mq.a_2.a.a("BelsarioCastAdapter play")
        actionsAdapter?.stop()
    }

    override fun g(position: Int) {
        mq.a_2.a.a("BelsarioCastAdapter seek to position: %s", position)
        actionsAdapter?.setVolume(position)
    }

    override fun n() {
        mq.a_2.a.a("BelsarioCastAdapter stop")
        actionsAdapter?.onPause()
        if (homePageFullScreenListener?.isSignedIn == true) {
            homePageFullScreenListener?.refresh()
        }
        // The listener is refreshed only when signed in, and is read before release() clears it.
        release()
    }

    override fun b(): zq.f_2 {
        synchronized(cachedVideoStatus) {
            if (!released) {
                cachedVideoStatus.c = adListener.getPlayerState()
                videoPlayerProxy?.apply {
                    cachedVideoStatus.f = currentPosition.toInt()
                    cachedVideoStatus.g = bufferedPosition.toInt()
                }
                // The guid comes from the id fixed at construction, not from the player.
                cachedVideoStatus.a = videoId

                mq.a_2.a.a(
                    "BelsarioCastAdapter videoStatus  status: %s duration: %s position: %s guid: %s",
                    cachedVideoStatus.c,
                    cachedVideoStatus.f,
                    cachedVideoStatus.g,
                    cachedVideoStatus.a
                )
            } else {
                cachedVideoStatus.c = zq.c_2.FINISHED
            }
        }
        return cachedVideoStatus
    }

    /**
     * Removes the listener before nulling the proxy, since the proxy is needed to unregister it.
     */
    fun release() {
        if (released) {
            return
        }

        videoPlayerProxy?.removeListener(adListener)
        wq.a_2.l().s()
        videoPlayerProxy = null
        actionsAdapter = null
        homePageFullScreenListener = null
        released = true
    }

    inner class CastAdListener : VideoPlayer.PlayerListenerAdapter() {
        private var playerState: zq.c_2 = zq.c_2.UNKNOWN

        /**
         * The state is only changed by the player callbacks below and starts as UNKNOWN.
         */
        fun getPlayerState() = playerState

        override fun onLive() {
            mq.a_2.a.a("onAdMidpoint")
            p()?.h()
        }

        override fun onBuffering() {
            mq.a_2.a.a("BelsarioCastAdapter onContentStart")
            playerState = zq.c_2.PLAYING
        }

        override fun onBitrateChange() {
            mq.a_2.a.a("onAdEnd")
            p()?.b()
        }

        override fun onSeekStart() {
            playerState = zq.c_2.PLAYING
        }

        override fun onError(exception: Exception) {
        }

        override fun onAdPause() {
            playerState = zq.c_2.PLAYING
        }

        override fun onAdComplete() {
            mq.a_2.a.a("onAdThirdQuartile")
            p()?.g()
        }

        override fun onAdSkipped() {
            mq.a_2.a.a("onAdPodEnd")
            p()?.e()
        }

        override fun onQualityChange() {
            playerState = zq.c_2.FINISHED
        }

        override fun onSourceChange() {
            playerState = zq.c_2.BUFFERING
        }

        override fun onAdError(exception: Exception) {
            playerState = zq.c_2.FAILED
        }

        override fun onAdStart(adId: String) {
            mq.a_2.a.a("onAdStart ad Id: %s", adId)
            // Takes the same lock as the ad status getter so the ad id is not written during a
            // read.
            synchronized(cachedAdStatus) {
                cachedAdStatus.a = adId
            }
            p()?.c(adId)
        }

        override fun onCompletionChange(userTriggered: Boolean) {
            // A user-triggered change maps to PAUSED_BY_USER; anything else maps to
            // PAUSED_BY_UNKNOWN.
            playerState =
                    if (userTriggered) zq.c_2.PAUSED_BY_USER else zq.c_2.PAUSED_BY_UNKNOWN
        }

        override fun onAdEnd() {
            mq.a_2.a.a("onAdFirstQuartile")
            p()?.d()
        }

        override fun onReady() {
            mq.a_2.a.a("onPodStart")
            p()?.a()
        }
    }
}
