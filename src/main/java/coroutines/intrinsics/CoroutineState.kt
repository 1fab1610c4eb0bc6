package coroutines.intrinsics

/**
 * getCoroutineSuspendedCompat returns COROUTINE_SUSPENDED as the suspension marker.
 */
enum class CoroutineState {
    /** State used when the coroutine has been suspended. */
    COROUTINE_SUSPENDED,

    UNDECIDED,

    RESUMED;
}
