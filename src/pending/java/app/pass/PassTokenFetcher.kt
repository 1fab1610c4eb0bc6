package app.pass

import api.auth.AuthApiClient
import app.auth.TokenCallback
import app.auth.TokenFetcher
import app.zenralix.KeyPairCredentials
import bl.b_2
import ek.u_2
import hk.h_2
import playback2.AuthException
import playback2.NotEntitledException
import playback2.VideoException

class PassTokenFetcher(private val passApiClient: AuthApiClient) : h_2<PassAuthParts, u_2<PassAuthParts>> {

    override fun apply(parts: PassAuthParts): u_2<PassAuthParts> {
        // Both key and value must be non-blank before they are handed to the API client; a blank
        // one fails the chain here instead of at the request.
        if (parts.keys?.key.isNullOrBlank() || parts.keys?.value.isNullOrBlank()) {
            throw Exception ("key or value is blank: ${parts.keys?.key} - ${parts.keys?.value}")
        }
        
        val keyPair = parts.keys?: throw Exception("Missing keys")
        passApiClient.setKeyProvider(KeyPairCredentials(keyPair))

        val fetcher = TokenFetcher(passApiClient)
        // The token callback completes this subject, so the result emits only once the fetch
        // reports a token or an error.
        return b_2.J<PassAuthParts>().let {subject ->
            fetcher.fetchToken(parts.network?.resource ?: "", PassTokenCallback(parts, subject))
            // Cancels the token request once the subscriber disposes
            subject.g { fetcher.dispose() }
        }
    }

    class PassTokenCallback(private val parts: PassAuthParts, private val subject: b_2<PassAuthParts>) : TokenCallback {
        override fun onError(throwable: Throwable) {
            subject.a(VideoException().initCause(throwable))
        }

        override fun onSecondAttemptFailure(throwable: Throwable) {
            subject.a(NotEntitledException().initCause(throwable))
        }

        /**
         * A first-attempt failure clears the stored sign-in, so the user must sign in again before
         * retrying.
         */
        override fun onFirstAttemptFailure(throwable: Throwable) {
            parts.passSettings.clearSignIn()
            subject.a(AuthException().initCause(throwable))
        }

        /**
         * The token is stored on the same parts object that flows downstream, so later steps read
         * it from there.
         */
        override fun onToken(token: String) {
            parts.token = token
            subject.onSuccess(parts)
        }
    }
}
