/*
 * Starts and stops cast sessions for an activity. The controls, player and sign-in state are
 * supplied through setters. startSession combines them into a BelsarioCastAdapter, which is
 * registered with the SDK's AdapterManager together with a VideoInfo built from either a
 * VideoSummary or a VideoItem. Any earlier session is released before a new one starts. As a
 * lifecycle observer, it removes the SDK adapter on stop; on destroy it also releases the session
 * and unregisters itself.
 */
package cast

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.image2.ResizeUri
import app.navigation.VideoSummary
import app.player3.PlaybackControls
import app.player5.VideoInfo
import app.signin.SignInState
import app.video.model.VideoItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import org.json.JSONObject
import player.control.VideoPlayer
import sdk.AdapterManager
import timber.log.Timber
import app.support2.ErrorHandler

class CastLifecycleObserver(private val activity: Activity) : DefaultLifecycleObserver {

    /**
     * Non-null only between a successful startSession and the next stopSession.
     */
    private var belsarioAdapter: BelsarioCastAdapter? = null
    private var actionsAdapter: PlaybackControls? = null
    private var videoPlayerProxy: VideoPlayer? = null
    private var fullScreenListener: SignInState? = null

    private fun startSession(videoInfo: VideoInfo) {
        // Runs before the null checks, so a call without controls or player still ends the
        // previous session.
        stopSession()
        if (actionsAdapter == null) {
            return
        }
        if (videoPlayerProxy == null) {
            return
        }

        val guid = videoInfo.guid
        belsarioAdapter = BelsarioCastAdapter(
                guid,
                actionsAdapter!!,
                videoPlayerProxy!!,
                fullScreenListener
        )

        Timber.d("Setting belsario adapter with: %s\n%s", videoInfo, ErrorHandler.currentStackTrace())
        AdapterManager.getInstance().setVideoAdapter(activity, videoInfo, belsarioAdapter)
    }

    private fun summaryToVideoInfo(videoSummary: VideoSummary): VideoInfo {
        val info = VideoInfo()
        // Summary type 1 marks live and 2 marks DVR; any other value is treated as VOD in the
        // metadata below.
        info.setLive(Companion.VIDEO_TYPE_LIVE == videoSummary.videoType)
        info.setTitle(videoSummary.headline)
        info.setDescription(videoSummary.headline)
        info.setVideoUrl(videoSummary.url)
        info.setImageUrl(videoSummary.thumbnailUrl)
        info.setGuid(videoSummary.videoItemId)

        val jsonObject = JSONObject()
        jsonObject.put("contentid", videoSummary.videoItemId)
        var contentType = "vod"
        when (videoSummary.videoType) {
            Companion.VIDEO_TYPE_LIVE -> contentType = "live"
            Companion.VIDEO_TYPE_DVR -> contentType = "dvr"
        }
        jsonObject.put("contenttype", contentType)
        jsonObject.put("duration", videoSummary.duration)
        jsonObject.put("starttime", 0)
        jsonObject.put("playbackurl", videoSummary.url)
        jsonObject.put("thumbnailurl", videoSummary.thumbnailUrl)
        jsonObject.put("contenttitle", videoSummary.headline)
        info.setCustomMetadata(jsonObject)

        return info
    }

    private fun itemToVideoInfo(videoItem: VideoItem): VideoInfo {
        val info = VideoInfo()
        info.setLive(videoItem is LiveItem)
        info.setTitle(videoItem.headline)
        info.setDescription(videoItem.description)
        info.setVideoUrl(videoItem.url)
        info.setImageUrl(ResizeUri(videoItem.thumbnail).buildUri())
        // DVR segments use their slug and other items their trackingId. A blank value falls back
        // to contentId(), so a VOD item with an empty trackingId gets its contentId as guid.
        info.setGuid((if (videoItem is DvrSegmentItem)
            videoItem.dvrSlug
        else videoItem.trackingId).let {
            if (it.isBlank()) videoItem.contentId() else it
        })

        val jsonObject = JSONObject()
        // Uses the guid resolved above, so contentid matches the VideoInfo's guid.
        jsonObject.put("contentid", info.guid)
        val contentType: String
        when {
            videoItem is LiveItem -> contentType = "live"
            videoItem is DvrSegmentItem -> contentType = "dvr"
            else -> contentType = "vod"
        }
        jsonObject.put("contenttype", contentType)
        // Live items and unknown types report -1; VOD and DVR items report their duration in
        // seconds.
        val duration = when (videoItem) {
            is LiveItem -> -1
            is VodItem -> videoItem.durationAsSeconds
            is DvrSegmentItem -> videoItem.durationAsSeconds
            else -> -1
        }
        jsonObject.put("duration", duration)
        jsonObject.put("starttime", 0)
        jsonObject.put("playbackurl", videoItem.url)
        // info.imageUrl holds the resized thumbnail URI, not the raw thumbnail value.
        jsonObject.put("thumbnailurl", info.imageUrl)
        jsonObject.put("contenttitle", videoItem.headline)
        info.setCustomMetadata(jsonObject)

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

    fun setPlayer(proxy: VideoPlayer?) {
        videoPlayerProxy = proxy
    }

    fun stopSession() {
        if (belsarioAdapter != null) {
            belsarioAdapter!!.release()
        }
        belsarioAdapter = null
        // Runs even when no session was started, so the SDK registration is always removed.
        AdapterManager.getInstance().removeVideoAdapterLegacy()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopSession()
        // Unregistering here stops further lifecycle callbacks for this owner.
        owner.lifecycle.removeObserver(this)
    }

    /**
     * Only the SDK registration is removed. The adapter object stays referenced until stopSession
     * or onDestroy releases it.
     */
    override fun onStop(owner: LifecycleOwner) {
        AdapterManager.getInstance().removeVideoAdapterLegacy()
    }

    companion object {
        private const val VIDEO_TYPE_LIVE = 1
        private const val VIDEO_TYPE_DVR = 2
    }
}
