/*
 * Turns an item's authentication tags and the two sign-in states into fixed label strings. Each
 * function is a pure lookup with no shared state.
 */
package app.analytics3

import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.video.model.VideoItem

object SubscriptionLabels {

    fun subscriptionTier(videoItem: VideoItem): String {
        // The both-tags check must run before the single-tag checks, or an item carrying both tags
        // would be labelled by only one of them.
        if( videoItem.getAuthentication().containsAll(listOf("paramountplus", "adobe")))
            return "MVPD + All-Access"
        if( videoItem.getAuthentication().contains("adobe"))
            return "MVPD"
        return if( videoItem.getAuthentication().contains("paramountplus"))
                 "All-Access" else "Free"
    }

    fun authStatus(passSettings: MvpdSettings, accessSettings: SessionStore): String {
        // Either source being signed in counts as authenticated; only when both are signed out is
        // the negative label returned.
        if (!passSettings.isSignedIn && !accessSettings.isAuthenticated) {
            return "not authenticated"
        } else {
            return "authenticated"
        }
    }

    fun accessType(passSettings: MvpdSettings, accessSettings: SessionStore): String {

        return if (passSettings.isSignedIn) {
            if (accessSettings.isAuthenticated) {
                "mvpd + all access"
            } else {
                "mvpd"
            }
        } else if (accessSettings.isAuthenticated) {
            "all access"
        } else {
            "anon"
        }
    }

}
