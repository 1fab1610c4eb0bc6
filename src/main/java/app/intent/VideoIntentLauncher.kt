/*
 * Starts video playback and opens external links through Android activity intents. launchVideo
 * hands a VideoInfo to VideoIntentFactory and starts the Intent it returns. The nested
 * AppLinkOpener tries a primary URL, then an alternate one, and reports which path it took to an
 * optional listener.
 */
package app.intent

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.player.VideoIntentFactory
import app.player5.VideoInfo
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import storage.ObjectBoxHolder
import logging.Logger
import javax.inject.Provider

class VideoIntentLauncher(
        objectBox: Provider<ObjectBoxHolder>,
        private val activityIntentBuilder: VideoIntentFactory
) {

    /**
     * Each lazy delegate calls objectBox.get() only on first access, so building the launcher does
     * not touch the store.
     */
    private val channelBox by lazy { objectBox.get().boxStore().boxFor(Channel::class.java) }
    private val vodItemBox by lazy { objectBox.get().boxStore().boxFor(VodItem::class.java) }
    private val liveItemBox by lazy { objectBox.get().boxStore().boxFor(LiveItem::class.java) }
    private val dvrSegmentBox by lazy { objectBox.get().boxStore().boxFor(DvrSegmentItem::class.java) }

    @SuppressLint("CheckResult")
    fun launchVideo(context: Context, videoInfo: VideoInfo) {
        Logger.debug("Belsario metadata %s", videoInfo.customMetadata)
        // Exceptions from startActivity are not caught here and reach the caller.
        context.startActivity(activityIntentBuilder.createIntent(context, videoInfo))
    }

    class AppLinkOpener(private val context: Context, val appUrl: String, val altAppUrl: String) {
        var listener: AppLinkListener? = null

        interface AppLinkListener {
            fun onAppOpened()
            fun onFallbackOpened()
        }

        fun open() {
            // A blank appUrl ends here, with no attempt on altAppUrl and no listener callback.
            if (appUrl.isNullOrBlank()) return

            // Try app url
            if (tryStart(context, appUrl)) {
                listener?.onAppOpened()

                return
            }

            // Try alt url
            tryStart(context, altAppUrl)

            // Reached whenever the first attempt fails, whether or not the altAppUrl start
            // succeeded.
            listener?.onFallbackOpened()
        }

        /**
         * Returns true only when startActivity returned without throwing;
         * ActivityNotFoundException and any other Exception are logged and turned into false.
         */
        private fun tryStart(context: Context, url: String): Boolean {
            try {
                Logger.debug("Starting: %s", url)
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

                return true
            } catch (e: ActivityNotFoundException) {
                Logger.warn(e, "Unable to start activity for %s", url)
            } catch (e: Exception) {
                Logger.warn(e, "Unable to start activity for %s because of unknown error", url)
            }

            return false
        }
    }

}
