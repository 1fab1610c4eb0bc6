/*
 * Gives typed access to a Bundle for playback navigation: page id, video id and a
 * transition-to-next flag. Missing strings read as empty and the flag reads as false, so callers
 * never see null, and setters write directly into the wrapped bundle.
 */
package app.liveevents

import android.os.Bundle
import app.support2.BundleWrapper

class PlaybackArguments(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {
    companion object PlaybackArgumentsConstants {
        private const val PAGE_ID = "pageId"
        private const val VIDEO_ID = "videoId"
        private const val TRANSITION_TO_NEXT = "transitionToNext"
    }

    var pageId: String
        get() = bundle.getString(PAGE_ID) ?: ""
        set(value) {
            bundle.putString(PAGE_ID, value)
        }

    var videoId: String
        get() = bundle.getString(VIDEO_ID) ?: ""
        set(value) {
            bundle.putString(VIDEO_ID, value)
        }

    var isTransitionToNext: Boolean
        get() = bundle.getBoolean(TRANSITION_TO_NEXT, false)
        set(value) {
            bundle.putBoolean(TRANSITION_TO_NEXT, value)
        }
}
