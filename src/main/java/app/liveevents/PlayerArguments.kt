/*
 * Gives nullable typed access to a Bundle for channel, page and video ids; an absent key reads as
 * null, and a null can be stored.
 */
package app.liveevents

import android.os.Bundle
import app.support2.BundleWrapper

class PlayerArguments(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {
    var channelId: String?
        get() = bundle.getString("channelId")
        set(value) {
            bundle.putString("channelId", value)
        }

    var pageId: String?
        get() = bundle.getString("pageId")
        set(value) {
            bundle.putString("pageId", value)
        }

    var videoId: String?
        get() = bundle.getString("videoId")
        set(value) {
            bundle.putString("videoId", value)
        }
}
