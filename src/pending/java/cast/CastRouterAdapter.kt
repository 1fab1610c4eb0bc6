package cast

import android.app.Activity
import app.intent.VideoIntentLauncher

class CastRouterAdapter(private val router: VideoIntentLauncher) : xq.j_2() {

    override fun a(customEvent: zq.b_2) {}

    override fun b(activity: Activity?, videoInfo: zq.e_2?, i: Int) {
        mq.a_2.a.t("Router")
        mq.a_2.a.a("IAppAdapter: %s, %s", activity, videoInfo)
        // A video is launched only when both the activity and the video info are non-null;
        // otherwise the call does nothing.
        videoInfo?.also { info ->
            activity?.also { router.launchVideo(it, info) }
        }
    }
}
