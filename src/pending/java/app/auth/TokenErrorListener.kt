package app.auth

import fl.m0
import app.exception.a_2
import hk.e_2

class TokenErrorListener(private val listener: TokenCallback) : e_2<Throwable> {
    override fun e(throwable: Throwable) {
        // Unwrap a composite exception to its first cause.
        (if (throwable is a_2) throwable.b().m0() else throwable).let {
            // The attempt wrappers are matched before the generic case so they reach their own
            // callbacks.
            when (it) {
                is FirstAttemptException -> {
                    listener.onFirstAttemptFailure(it)
                }
                is SecondAttemptException -> {
                    listener.onSecondAttemptFailure(it)
                }
                else -> {
                    listener.onError(it)
                }
            }
        }
    }
}
