/*
 * Picks the AccessPolicy that authorizes a video from the auth sources the video lists and the
 * user's sign-in state. A source is kept only when its matching session is signed in, and
 * "paramountplus" is ordered first. Each source maps to a lazily built policy object that is
 * shared across calls, and several sources are wrapped in a FallbackAuthSource that tries each in
 * turn. Videos that are unrestricted or list no source get a policy that completes at once.
 */
package playback.auth

import api.auth.AuthApiClient
import app.access.AccessApi
import app.access.policy.SettingsAccessPolicy
import app.access.policy.SubscriptionAccessPolicy
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.pass.PassAuthorizer
import app.video.model.VideoItem
import keypair.KeyPairProvider
import java.util.LinkedList

class AuthPredicateResolver(
    private val passSettings: MvpdSettings,
    private val accessSettings: SessionStore,
    private val accessApiClient: AccessApi,
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider,
    private val passApiClient: AuthApiClient,
) {
    private val paramountSource by lazy { SettingsAccessPolicy(accessSettings, accessApiClient) }
    private val adobeSource by lazy { PassAuthorizer(passSettings, passApiClient, daoRegistry, keyRing) }
    private val unknownSource by lazy { UnknownAuthSource() }
    private val completeSource by lazy { CompleteAuthSource() }
    private val accessTokenSource by lazy { SubscriptionAccessPolicy() }
    private val notSignedInSource by lazy { NotSignedInAuthSource() }
    private val sourcePriorityComparator = SourcePriorityComparator()

    /**
     * Unrecognized names, and names whose session is not signed in, are dropped. For example,
     * ["adobe", "paramountplus"] with only the pass session signed in becomes ["adobe"].
     */
    private fun filterSupportedSources(videoItem: VideoItem): List<String> {
        return videoItem.getAuthentication()
            .filter {
                (accessSettings.isAuthenticated && it == "paramountplus") ||
                        (passSettings.isSignedIn && it == "adobe")
            }
            .sortedWith(sourcePriorityComparator)
    }

    private fun chainSources(
        sources: List<String>,
        videoItem: VideoItem
    ): AccessPolicy {
        // A new deque is built on each call because FallbackAuthSource pops entries from it as it
        // authorizes.
        val authChain = LinkedList(sources.map { resolveSource(it, videoItem) })
        return FallbackAuthSource(authChain)
    }

    private fun resolveSource(source: String, videoItem: VideoItem): AccessPolicy {
        return if (source == "paramountplus") {
            // Users on that package get the subscription policy instead when the video disallows
            // that package's playback. A null flag does not trigger this, because null == false is
            // false.
            val unauthenticated =
                accessSettings.userPackage == "CBS_ALL_ACCESS_LOW_COST_PACKAGE" &&
                        videoItem.getPpEssentialsPlaybackAllowed() == false

            if (unauthenticated) {
                accessTokenSource
            } else {
                paramountSource
            }
        } else if (source == "adobe") {
            adobeSource
        } else {
            unknownSource
        }
    }

    fun selectSource(videoItem: VideoItem): AccessPolicy {
        return if (videoItem.isRestricted() && videoItem.getAuthentication().isNotEmpty()) {
            val filteredSources = filterSupportedSources(videoItem)

            if (filteredSources.isEmpty()) {
                notSignedInSource
            } else if (videoItem.getAuthentication().size == 1) {
                resolveSource(filteredSources[0], videoItem)
            } else {
                chainSources(filteredSources, videoItem)
            }
        } else {
            completeSource
        }
    }

    fun resolve(videoItem: VideoItem): AccessPolicy = selectSource(videoItem)
}
