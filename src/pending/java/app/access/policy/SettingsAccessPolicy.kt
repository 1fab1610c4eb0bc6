package app.access.policy

import ek.b_2
import authorization.AccessPolicy
import app.video.model.VideoItem
import app.auth4.SessionStore
import app.access.AccessApi
import app.auth3.AccessRepository
import playback2.NotEntitledException
import mq.a_2

/**
 * Determine access to video items based on the stored session.
 *
 * First refreshes the session if necessary.
 */

class SettingsAccessPolicy(
    private val accessSettings: SessionStore,
    private val accessApiClient: AccessApi
) : AccessPolicy {

    private val refresher: AccessRepository = AccessRepository(accessSettings, accessApiClient)

    /**
     * Every call has one of three outcomes: deny, refresh, or pass, based only on session state.
     */
    override fun authorize(videoItem: VideoItem): b_2 {
        // With no authenticated session, the call fails with NotEntitledException and never calls
        // the access API.
        return if (!accessSettings.isAuthenticated()) {
            a_2.a.a("No AuthN Found")
            b_2.i(NotEntitledException())
        } else if (accessSettings.isAboutToExpire()) {
            a_2.a.a("Need to refresh")
            refresher.loginAndFetchUser()
        } else {
            a_2.a.a("No need to refresh")
            b_2.e()
        }
    }
}
