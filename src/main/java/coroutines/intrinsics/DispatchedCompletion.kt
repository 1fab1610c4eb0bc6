/*
 * Completion wrapper that keeps a coroutine context; invokeSuspend rethrows a failure or returns
 * the value, which then goes on to the wrapped completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DispatchedCompletion internal constructor(
        completion: Continuation<Any?>,
        context: CoroutineContext
): ContinuationImpl(completion, context) {
    protected override fun invokeSuspend(result: Result<Any?>): Any? {
        return result.getOrThrow()
    }
}
