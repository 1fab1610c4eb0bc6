/*
 * Grants or refuses playback by the session store's state. With no authenticated session it fails
 * with NotEntitledException. When the session is about to expire it returns the AccessRepository
 * login-and-fetch Completable. Otherwise it completes at once.
 */
package app.access.policy

import io.reactivex.rxjava3.core.Completable
import playback.auth.AccessPolicy
import app.video.model.VideoItem
import app.auth4.SessionStore
import app.access.AccessApi
import app.auth3.AccessRepository
import playback2.NotEntitledException
import timber.log.Timber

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

    override fun authorize(videoItem: VideoItem): Completable {
        // Authentication is checked before expiry, so a missing session fails instead of
        // refreshing.
        return if (!accessSettings.isAuthenticated) {
            Timber.d("No AuthN Found")
            Completable.error(NotEntitledException())
        } else if (accessSettings.isAboutToExpire) {
            Timber.d("Need to refresh")
            refresher.loginAndFetchUser()
        } else {
            Timber.d("No need to refresh")
            Completable.complete()
        }
    }
}
