/*
 * Routes a token-fetch error to the matching TokenCallback method. It first picks the attempt
 * wrapper out of a composite error, so a failed first or second attempt reaches its own handler
 * and anything else reaches onError.
 */
package app.auth

import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.functions.Consumer

class TokenErrorListener(private val listener: TokenCallback) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Unwrap a composite exception to its attempt wrapper if present, else to its first cause.
        (if (throwable is CompositeException) throwable.exceptions.firstOrNull { e -> e is FirstAttemptException || e is SecondAttemptException } ?: throwable.exceptions.first() else throwable).let {
            when (it) {
                is FirstAttemptException -> {
                    listener.onFirstAttemptFailure(it)
                }
                is SecondAttemptException -> {
                    listener.onSecondAttemptFailure(it)
                }
                else -> {
                    // Any other error lands here, including a non-4xx HTTP failure or a failed
                    // final media request.
                    listener.onError(it)
                }
            }
        }
    }
}
