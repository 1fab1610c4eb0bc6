/*
 * Builds and starts coroutines from suspend lambdas without passing them through an interceptor.
 * createCoroutineUnintercepted uses the lambda's own create when it is a BaseContinuationImpl, and
 * otherwise wraps the lambda in UnconfinedCoroutine or DispatchedCoroutine depending on the
 * completion's context. startCoroutineUninterceptedOrReturn calls the lambda directly, with its
 * completion wrapped the same way by wrapCompletion.
 */
@file:JvmName("CoroutineIntrinsicsKt")
@file:JvmMultifileClass
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates a coroutine with receiver type [R] and result type [T] without intercepting it.
 * The [completion] continuation is invoked when the coroutine completes.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Debug probes get to see the new coroutine first; the continuation they return, not the
    // original completion, is what every branch below wraps.
    val probeCompletion = probeCoroutineCreated(completion)
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // Identity check: only the EmptyCoroutineContext singleton selects the context-free
        // wrapper, while any other context is kept by DispatchedCoroutine so it can be intercepted
        // later.
        if (context === EmptyCoroutineContext)
            UnconfinedCoroutine(
                probeCompletion as Continuation<Any?>,
                this as Function2<Any?, Continuation<Any?>, Any?>,
                receiver
            )
        else
            DispatchedCoroutine(
                probeCompletion as Continuation<Any?>,
                context,
                this as Function2<Any?, Continuation<Any?>, Any?>,
                receiver
            )
    }
}

/**
 * Wraps a completion so that a failure result is rethrown and a success value is passed on,
 * picking the context-free variant for an empty context.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> wrapCompletion(completion: Continuation<T>): Continuation<T> =
        completion.context.let { context ->
            if (context === EmptyCoroutineContext)
                UndispatchedCompletion(completion as Continuation<Any?>)
            else
                DispatchedCompletion(completion as Continuation<Any?>, context)
        } as Continuation<T>

/**
 * Returns the intercepted continuation of a [ContinuationImpl], or this continuation otherwise.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
        (this as? ContinuationImpl)?.intercepted() ?: this

/**
 * Runs the lambda at once on the calling thread and returns either its value or the suspension
 * marker when it suspended, in which case the wrapped completion later receives the result.
 */
@Suppress("UNCHECKED_CAST")
fun <R, P, T> (suspend R.(P) -> T).startCoroutineUninterceptedOrReturn(
    receiver: R,
    param: P,
    completion: Continuation<T>
): Any? {
    return (this as Function3<R, P, Continuation<T>, Any?>).invoke(
        receiver,
        param,
        wrapCompletion(probeCoroutineCreated(completion))
    )
}
