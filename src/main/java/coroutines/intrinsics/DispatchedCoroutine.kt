/*
 * Runs one suspend lambda with its receiver as a three-step state machine under a given context.
 * The first resume checks the start result and then calls the block, a second resume delivers the
 * block's final result after it has suspended, and any further resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DispatchedCoroutine(
        completion: Continuation<Any?>,
        context: CoroutineContext,
        private val block: Function2<Any?, Continuation<Any?>, Any?>,
        private val receiver: Any?
): ContinuationImpl(completion, context) {
    /* label == 0 before the block has run, 1 after it has suspended, 2 once completed */
    private var label = 0

    protected override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failed start result throws here, before the block ever runs, and the label is
                // already 1 at that point.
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
