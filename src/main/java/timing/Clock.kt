package timing

import android.os.SystemClock

/**
 * Time sources for playback, ads and tracking.
 */
object Clock {
    /** Wall-clock time in milliseconds. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    /** Wall-clock time in whole seconds. */
    @JvmStatic
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    /** Milliseconds since boot, including deep sleep. */
    @JvmStatic
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
