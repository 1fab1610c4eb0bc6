/*
 * Refreshes the stored authorization from the saved refresh token, fetches the user profile and
 * writes subscriber state into SessionStore, all reported as one Completable. refreshUserInfo
 * skips the token refresh and reuses the stored access token. Both chains pass every error through
 * translateError, which sorts failures into AuthException (with the session cleared),
 * NotEntitledException or VideoException.
 */
package app.auth3

import android.text.format.DateUtils
import app.access.AccessApi
import app.auth4.SessionStore
import com.renvivex.sports.accessclient.service.response.UserResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.HttpException
import playback2.AuthException
import playback2.NotEntitledException
import playback2.VideoException
import timber.log.Timber
import app.support2.parseLongOrDefault

class AccessRepository(
    private val accessSettings: SessionStore,
    private val accessApiClient: AccessApi,
) {

    /**
     * An HttpException becomes AuthException only when its error body parses into a response with
     * success == false and a non-empty oauth_errors list; otherwise it is wrapped like any other
     * error.
     */
    private fun translateError(exception: Throwable): Throwable {
        var t = exception
        if (t is HttpException) {
            try {
                val response = t.response()
                val errorBody = response?.errorBody()?.string()
                val accessResponse = accessApiClient.parseAccessResponse(errorBody ?: "")
                if (accessResponse != null && accessResponse.oauth_errors != null && !accessResponse.oauth_errors!!.isEmpty() && accessResponse.success == false) {
                    t = AuthException()
                }
            } catch (ex: Exception) {
                // A failure while reading or parsing the body is only logged, so the HttpException
                // is still wrapped as VideoException below.
                Timber.e(ex, "Trouble looking into cause of exception")
            }
        }
        if (t is AuthException) {
            accessSettings.clearSession()
        } else if (t !is NotEntitledException) {
            // The original argument is wrapped, not t, so the cause is kept.
            t = VideoException(exception)
        }
        return t
    }

    fun loginAndFetchUser(): Completable {
        return Single.just(accessSettings)
            .flatMap {
                // With no stored refresh token the chain fails at once with AuthException, which
                // clears the session.
                val refreshToken = it.authNToken ?: return@flatMap Single.error(AuthException())
                accessApiClient.refreshAccess(refreshToken)
            }
            .flatMap { accessResponse ->
                val accessToken = accessResponse.access_token ?: throw AuthException()
                // The access token is stored before fetchUser runs, so it stays saved even if the
                // user fetch fails; expires_in goes through parseLongOrDefault with
                // DateUtils.DAY_IN_MILLIS as the fallback.
                accessSettings.setAuthZToken(
                    accessToken,
                    accessResponse.expires_in.parseLongOrDefault(DateUtils.DAY_IN_MILLIS)
                )
                accessApiClient.fetchUser(accessToken)
            }.flatMapCompletable { userResponse ->
                return@flatMapCompletable Completable.fromAction {
                    val subscriber = userResponse.subscriber ?: false
                    accessSettings.updateSession(
                        subscriber,
                        userResponse.packageStatusTracking,
                        userResponse.userStatus?.description,
                        userResponse.userId?.toString(),
                        userResponse.email,
                        userResponse.userPackage
                    )
                    // Because the session is updated first, a non-subscriber's profile is still
                    // saved before NotEntitledException ends the Completable.
                    if (!subscriber) {
                        throw NotEntitledException()
                    }
                }
            }.onErrorResumeNext {
                Completable.error(translateError(it))
            }
    }

    fun refreshUserInfo(): Completable {
        // A missing access token is sent as an empty string rather than failing early.
        return accessApiClient.fetchUser(accessSettings.authZToken ?: "")
            .flatMapCompletable { userResponse: UserResponse ->
                Completable.fromAction {
                    val subscriber = userResponse.subscriber ?: false
                    // These are the same fields updateSession receives in loginAndFetchUser,
                    // except userPackage, which this path leaves as it was.
                    accessSettings.isSubscriber = subscriber
                    accessSettings.packageStatus = userResponse.packageStatusTracking
                    accessSettings.userState = userResponse.userStatus?.description
                    accessSettings.regId = userResponse.userId?.toString()
                    accessSettings.hashedId = userResponse.email
                    if (!subscriber) {
                        throw NotEntitledException()
                    }
                }
            }
            .onErrorResumeNext {
                Completable.error(translateError(it))
            }
    }
}
