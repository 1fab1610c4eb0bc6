package coroutines.intrinsics

/**
 * getCoroutineSuspendedCompat returns the standard kotlin.coroutines.intrinsics marker, not
 * COROUTINE_SUSPENDED here.
 */
enum class CoroutineState {
    /** State used when the coroutine has been suspended. */
    COROUTINE_SUSPENDED,

    UNDECIDED,

    RESUMED;
}
