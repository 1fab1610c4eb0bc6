/*
 * Polls a short code's status on a repeating timer and, when the response marks a requested
 * provider as subscribed, runs that provider's sign-in check and reports success to a listener.
 * The presenter keeps at most one active poller, because each request stops the previous one
 * first. On each tick the poller fetches the status, picks one check by walking the sorted
 * provider names, and stops polling on the first true result. A failed check becomes false and
 * polling goes on, while a failed status fetch ends the subscription and reaches the listener's
 * error callback.
 */
package app.shortcode2

import app.access.AccessApi
import app.api.MediaApi
import app.auth4.SessionStore
import app.auth5.ShortCodeLookup
import app.auth5.ShortCodeLookup.ProviderListener
import app.cache.objectbox.DaoRegistry
import app.zenralix.KeyPairCredentials
import app.zenralix.MvpdSettings
import app.pass.PassAuthParts
import app.pass.PassProviderResolver
import app.polling.IntervalTimer
import playback.auth.SourcePriorityComparator as ProviderComparator
import app.support2.ErrorHandler
import app.support2.parseLongOrDefault
import api.auth.AuthApiClient
import com.renvivex.common.dto.code.ShortCodeStatusResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import keypair.KeyPairProvider
import timber.log.Timber

/**
 * Polls the short code status and, once a provider reports a subscription,
 * verifies the Paramount+ access session or the Adobe pass authentication.
 */
class ShortCodeLoginPresenter(
    private val videoApiClient: MediaApi,
    private val accessApiClient: AccessApi,
    private val passApiClient: AuthApiClient,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider
) : ShortCodeLookup() {

    /**
     * Poller from the latest request; it is kept after cancel, which only stops its timer.
     */
    private var activePoller: ShortCodePoller? = null

    override fun cancel() {
        activePoller?.stopTimer()
    }

    override fun requestProviders(shortCode: String, providers: List<String>, listener: ProviderListener) {
        // Stops any earlier poller first so its loop does not keep polling alongside the new one.
        activePoller?.stopTimer()
        activePoller = ShortCodePoller(shortCode, providers, listener).apply {
            startTimer()
        }
    }

    inner class ShortCodePoller(
        private val shortCode: String,
        private val providers: List<String>,
        private val listener: ProviderListener
    ): IntervalTimer(10) {

        /**
         * Sorted copy of the requested names. The order matters because in the tick loop a later
         * matching provider overwrites an earlier one's check. Names are matched exactly, so a
         * name that differs in case from the two handled strings is skipped.
         */
        private val mappedProviders: List<String> = providers.sortedWith(ProviderComparator())

        /**
         * Make API call to [AuthApiClient]
         */
        private fun checkPassAuth() : Single<Boolean> {
             // Resolves the stored pass settings into keys, installs them on the pass client, then
             // asks that client for the authentication state. The key step runs first so the check
             // is made with the resolved keys. Missing keys throw, and like any failure in this
             // chain the error becomes false through onErrorReturn.
             return Single.just(PassAuthParts(passSettings))
                     .flatMap(PassProviderResolver(daoRegistry, keyRing))
                     .map {
                         (it.keys ?: throw Exception("Missing keys")).let { keys ->
                             passApiClient.setKeyProvider(KeyPairCredentials(keys))
                         }
                     }
                     .flatMap { passApiClient.checkAuthentication() }
                     .map {
                         // The result is the stored sign-in state: a response with no mvpd
                         // stores an empty id and counts as not signed in.
                         Timber.d("Pass Api Client: %s", it)
                         (passSettings).setMvpdId(it.mvpd ?: "")
                         Timber.d("Has MVPD?: %s", (passSettings).isSignedIn)
                         (passSettings).isSignedIn
                     }.onErrorReturn { suppressPassError(it) }
        }

        /**
         * Logs the failure and reports not signed in, so the poller treats it as no result yet and
         * keeps ticking.
         */
        private fun suppressPassError(error: Throwable) : Boolean {
            Timber.e(error, "OnErrorReturn!!!")
            return false
        }

        /**
         * Make API call to [AccessApi]
         */
        private fun checkAccessAuth(response: ShortCodeStatusResponse) : Single<Boolean> =
                (response.refreshToken ?: "").let { refreshToken ->

                    accessSettings.setAuthNToken(refreshToken)

                    // The refresh token was already saved as the AuthN token when this method was
                    // called, before any subscription. It stays saved even if the tick loop later
                    // replaces this Single or the refresh fails. The refresh then yields an access
                    // token, which is stored as AuthZ with its parsed expiry and used to fetch the
                    // user.
                    accessApiClient.refreshAccess(refreshToken)
                            .flatMap {
                                it.run {
                                    // A missing access token is stored and sent on as an empty
                                    // string rather than failing here.
                                    val token = access_token ?: ""
                                    // falls back to a one day lifetime
                                    accessSettings
                                            .setAuthZToken(token,
                                                    expires_in.parseLongOrDefault(86400000L))
                                    accessApiClient.fetchUser(token)
                                }
                            }
                            .map { user ->
                                user.run {
                                    // subscriber == true maps a null flag to false; a null user id
                                    // stays null.
                                    accessSettings.updateSession(
                                            subscriptionStatus = subscriber == true,
                                            packageStatus = packageStatusTracking,
                                            userState = userStatus?.description,
                                            regId = userId?.toString(),
                                            hashedId = email,
                                            userPackage = userPackage
                                    )
                                }
                                // The result is the stored authenticated flag after the update,
                                // not a field of the response.
                                accessSettings.isAuthenticated
                            }
                            .onErrorReturn { suppressAccessError(it) }
                }

        /**
         * Turns any refresh, storage or user-fetch failure into false without logging, so polling
         * continues.
         */
        private fun suppressAccessError(t: Throwable): Boolean {
            return false
        }

        override fun createTask(timer: Observable<Long>): Disposable {
            // flatMapSingle does not wait for an earlier tick's request to finish, so slow
            // responses can overlap.
            return timer.flatMapSingle { videoApiClient.getShortCodeStatus(shortCode) }
                .flatMapSingle {
                    Timber.d("Shortcode Poller response: %s", it)
                    // Defaults to not signed in when no requested provider is marked subscribed.
                    // Each match replaces realOut, so only the last match in sorted order is
                    // subscribed. For example, when both providers are subscribed, whichever of
                    // the two sorts later decides the result.
                    var realOut = Single.just(false)
                    for (p in mappedProviders) {
                        // The access branch needs a non-blank refresh token and a subscription
                        // flag of "y" in any case; the pass branch needs only its flag.
                        when(p) {
                            "paramountplus" ->
                                 if  (
                                     !it.refreshToken.isNullOrBlank() &&
                                     it.subscriptions?.paramountplus?.equals("y", true) == true
                                 ) realOut = checkAccessAuth(it)
                            "adobe" ->
                                 if  (it.subscriptions?.adobe?.equals("y", true) == true)
                                     realOut = checkPassAuth()
                            else -> {}
                        }

                    }
                    realOut
                }
                .subscribe(
                    {
                        // On true the listener is told and polling stops; false just waits for the
                        // next tick.
                        if (it) {
                            listener.onSuccess()
                            stopTimer()
                        } else {
                            Timber.d("No authN yet")
                        }
                    },
                    {
                        // An error terminates this Rx subscription, so no further ticks are
                        // processed after onError.
                        ErrorHandler.handle(it)
                        listener.onError(it)
                    }
                )
        }
    }
}
