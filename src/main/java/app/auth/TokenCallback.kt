/*
 * Receives the outcome of a token fetch: a token or one of three failure kinds.
 */
package app.auth

interface TokenCallback {
    fun onToken(token: String)

    fun onError(throwable: Throwable)

    fun onFirstAttemptFailure(throwable: Throwable)

    fun onSecondAttemptFailure(throwable: Throwable)
}
