/*
 * Runs one suspend lambda with its receiver like DispatchedCoroutine but without a context of its
 * own. It is chosen only when the completion's context is empty. The first resume starts the
 * block, the second returns its result, and a third throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal class UnconfinedCoroutine(
        completion: Continuation<Any?>,
        private val block: Function2<Any?, Continuation<Any?>, Any?>,
        private val receiver: Any?
): RestrictedContinuationImpl(completion) {
    /* label == 0 before the block has run, 1 after it has suspended, 2 once completed */
    private var label = 0

    protected override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure passed to the first resume throws before the block is called.
                result.getOrThrow()
                block(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
