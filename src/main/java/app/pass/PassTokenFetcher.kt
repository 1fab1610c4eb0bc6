/*
 * Turns a callback-based token request into a Single. It checks the key pair, installs it as the
 * client's credentials, starts a TokenFetcher, and completes a SingleSubject from the callback.
 * Each failure kind maps to its own exception, and a first-attempt failure also clears the stored
 * sign-in.
 */
package app.pass

import api.auth.AuthApiClient
import app.auth.TokenCallback
import app.auth.TokenFetcher
import app.zenralix.KeyPairCredentials
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.SingleSubject
import playback2.AuthException
import playback2.NotEntitledException
import playback2.VideoException

class PassTokenFetcher(private val passApiClient: AuthApiClient) : Function<PassAuthParts, Single<PassAuthParts>> {

    override fun apply(parts: PassAuthParts): Single<PassAuthParts> {
        // A throw here, inside flatMap's mapper, becomes an error of the chain rather than
        // crashing the caller.
        if (parts.keys?.key.isNullOrBlank() || parts.keys?.value.isNullOrBlank()) {
            throw Exception ("key or value is blank: ${parts.keys?.key} - ${parts.keys?.value}")
        }
        
        val keyPair = parts.keys?: throw Exception("Missing keys")
        // The fetcher below is built on this same client, so the credentials are set before the
        // request starts.
        passApiClient.setKeyProvider(KeyPairCredentials(keyPair))

        val fetcher = TokenFetcher(passApiClient)
        // The request starts when apply runs, not on subscription. The subject keeps a result that
        // arrives early and replays it to the subscriber. A missing network resource is sent as an
        // empty string.
        return SingleSubject.create<PassAuthParts>().let {subject ->
            fetcher.fetchToken(parts.network?.resource ?: "", PassTokenCallback(parts, subject))
            // Cancels the token request once the subscriber disposes
            subject.doOnDispose { fetcher.dispose() }
        }
    }

    class PassTokenCallback(private val parts: PassAuthParts, private val subject: SingleSubject<PassAuthParts>) : TokenCallback {
        override fun onError(throwable: Throwable) {
            subject.onError(VideoException().initCause(throwable))
        }

        override fun onSecondAttemptFailure(throwable: Throwable) {
            subject.onError(NotEntitledException().initCause(throwable))
        }

        override fun onFirstAttemptFailure(throwable: Throwable) {
            parts.passSettings.clearSignIn()
            subject.onError(AuthException().initCause(throwable))
        }

        /**
         * Stores the token on the shared parts and emits them, ending the Single.
         */
        override fun onToken(token: String) {
            parts.token = token
            subject.onSuccess(parts)
        }
    }
}
