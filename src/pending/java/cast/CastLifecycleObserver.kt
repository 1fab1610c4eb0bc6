package cast

import android.app.Activity
import androidx.lifecycle.i_2
import androidx.lifecycle.t_2
import app.image2.ResizeUri
import app.navigation.VideoSummary
import app.player3.PlaybackControls
import app.signin.SignInState
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import org.json.JSONObject
import player.control.VideoPlayer
import util.ErrorHandler

class CastLifecycleObserver(private val activity: Activity) : i_2 {

    private var belsarioAdapter: BelsarioCastAdapter? = null
    private var actionsAdapter: PlaybackControls? = null
    private var videoPlayerProxy: VideoPlayer? = null
    private var fullScreenListener: SignInState? = null

    /**
     * Any earlier cast session is stopped first; no new one starts unless both the controls and
     * the player proxy are set.
     */
    private fun startSession(videoInfo: zq.e_2) {
        stopSession()
        if (actionsAdapter == null) {
            return
        }
        if (videoPlayerProxy == null) {
            return
        }

        val guid = videoInfo.d()
        belsarioAdapter = BelsarioCastAdapter(
                guid,
                actionsAdapter!!,
                videoPlayerProxy!!,
                fullScreenListener
        )

        mq.a_2.a.a("Setting belsario adapter with: %s\n%s", videoInfo, ErrorHandler.debugInfo())
        // The new adapter is handed over together with the video info and this activity.
        wq.a_2.l().v(activity, videoInfo, belsarioAdapter)
    }

    private fun summaryToVideoInfo(videoSummary: VideoSummary): zq.e_2 {
        val info = zq.e_2()
        // Live is only the VIDEO_TYPE_LIVE constant; content type falls back to "vod" for any type
        // other than live or DVR.
        info.v(Companion.VIDEO_TYPE_LIVE == videoSummary.videoType)
        info.A(videoSummary.headline)
        info.n(videoSummary.headline)
        info.C(videoSummary.url)
        info.s(videoSummary.thumbnailUrl)
        info.r(videoSummary.videoItemId)

        val jsonObject = JSONObject()
        jsonObject.put("contentid", videoSummary.videoItemId)
        var contentType = "vod"
        when (videoSummary.videoType) {
            Companion.VIDEO_TYPE_LIVE -> contentType = "live"
            Companion.VIDEO_TYPE_DVR -> contentType = "dvr"
        }
        jsonObject.put("contenttype", contentType)
        jsonObject.put("duration", videoSummary.duration)
        // Casting always starts from position 0.
        jsonObject.put("starttime", 0)
        jsonObject.put("playbackurl", videoSummary.url)
        jsonObject.put("thumbnailurl", videoSummary.thumbnailUrl)
        jsonObject.put("contenttitle", videoSummary.headline)
        info.k(jsonObject)

        return info
    }

    private fun itemToVideoInfo(videoItem: VideoItem): zq.e_2 {
        val info = zq.e_2()
        info.v(videoItem is LiveItem)
        info.A(videoItem.headline)
        info.n(videoItem.description)
        info.C(videoItem.url)
        info.s(ResizeUri(videoItem.thumbnail).buildUri())
        // A DVR segment uses its slug and other items their tracking id; a blank value falls back
        // to contentId.
        info.r((if (videoItem is DvrSegmentItem)
            videoItem.dvrSlug
        else videoItem.trackingId).let {
            if (it.isBlank()) videoItem.contentId else it
        })

        val jsonObject = JSONObject()
        // The content id and thumbnail are read back from info, so they match the values set
        // above, including the resized thumbnail.
        jsonObject.put("contentid", info.d())
        val contentType: String
        when {
            videoItem is LiveItem -> contentType = "live"
            videoItem is DvrSegmentItem -> contentType = "dvr"
            else -> contentType = "vod"
        }
        jsonObject.put("contenttype", contentType)
        // Live items report a duration of -1 because they have no fixed length.
        val duration = when (videoItem) {
            is LiveItem -> -1
            is VodItem -> videoItem.durationAsSeconds
            is DvrSegmentItem -> videoItem.durationAsSeconds
        }
        jsonObject.put("duration", duration)
        jsonObject.put("starttime", 0)
        jsonObject.put("playbackurl", videoItem.url)
        jsonObject.put("thumbnailurl", info.e())
        jsonObject.put("contenttitle", videoItem.headline)
        info.k(jsonObject)

        return info
    }

    fun castSummary(videoInfo: VideoSummary) {
        startSession(summaryToVideoInfo(videoInfo))
    }

    fun castItem(videoItem: VideoItem) {
        startSession(itemToVideoInfo(videoItem))
    }

    fun setFullScreenListener(listener: SignInState?) {
        fullScreenListener = listener
    }

    fun setActionsAdapter(adapter: PlaybackControls?) {
        actionsAdapter = adapter
    }

    fun setVideoPlayerProxy(proxy: VideoPlayer?) {
        videoPlayerProxy = proxy
    }

    /**
     * Releasing the adapter is idempotent, and the cast session is stopped even when no adapter
     * exists.
     */
    fun stopSession() {
        if (belsarioAdapter != null) {
            belsarioAdapter!!.release()
        }
        belsarioAdapter = null
        wq.a_2.l().s()
    }

    override fun onDestroy(owner: t_2) {
        stopSession()
        // Unregisters this observer from the owner's lifecycle so it cannot fire again after
        // destroy.
        owner.a().c(this)
    }

    /**
     * Only the cast session is stopped on stop; the adapter is kept until destroy or the next
     * session.
     */
    override fun onStop(owner: t_2) {
        wq.a_2.l().s()
    }

    companion object {
        private const val VIDEO_TYPE_LIVE = 1
        private const val VIDEO_TYPE_DVR = 2
    }
}
