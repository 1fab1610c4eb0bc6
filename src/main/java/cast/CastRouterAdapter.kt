/*
 * Handles the SDK's ad requests by launching the video through VideoIntentLauncher. Nothing is
 * launched unless both the activity and the video info are non-null.
 */
package cast

import adplayer.DefaultAdRequestHandler
import android.app.Activity
import app.intent.VideoIntentLauncher
import app.player5.CustomEvent
import app.player5.VideoInfo
import timber.log.Timber

class CastRouterAdapter(private val router: VideoIntentLauncher) : DefaultAdRequestHandler() {

    override fun setAdListener(customEvent: CustomEvent) {}

    override fun requestAd(activity: Activity?, videoInfo: VideoInfo?, i: Int) {
        // The tag applies only to the next log call.
        Timber.tag("Router")
        Timber.d("IAppAdapter: %s, %s", activity, videoInfo)
        videoInfo?.also { info ->
            activity?.also { router.launchVideo(it, info) }
        }
    }
}
