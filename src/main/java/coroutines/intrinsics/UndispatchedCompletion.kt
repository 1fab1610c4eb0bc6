/*
 * Context-free completion wrapper whose invokeSuspend rethrows a failure or returns the success
 * value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal class UndispatchedCompletion internal constructor(
        completion: Continuation<Any?>
): RestrictedContinuationImpl(completion) {
    protected override fun invokeSuspend(result: Result<Any?>): Any? {
        return result.getOrThrow()
    }
}
