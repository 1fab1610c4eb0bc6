@file:JvmName("CoroutineIntrinsicsKt")
@file:JvmMultifileClass

package coroutines.intrinsics

/** Marker value returned by a suspending call that has suspended. */
fun getCoroutineSuspendedCompat(): Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
