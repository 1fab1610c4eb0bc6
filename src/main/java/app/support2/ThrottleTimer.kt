package app.support2

/**
 * Represents a throttling timer that keeps track of an expiration time and the
 * start time when the timer was set. The timer checks whether it has expired
 * based on the current system time.
 *
 * @param expiresInMillis The duration in milliseconds until the timer expires.
 * @param starting The system time in milliseconds when the timer starts,
 *                 defaulting to the current system time when the object is created.
 */
class ThrottleTimer(var expiresInMillis: Long, var startTime: Long =  System.currentTimeMillis()){
    /**
     * Checks if the timer has expired based on the provided expiration time
     * and the elapsed time since the start.
     *
     * @return True if the current system time exceeds the sum of `starting` and `expiresInMillis`,
     * indicating that the timer has expired; false otherwise.
     */
    fun hasExpired(): Boolean {
        // The comparison is strict: with starting 1000 and expiresInMillis 500, the timer expires
        // from 1501 on. Both fields are var, so changing starting restarts it.
        return startTime + expiresInMillis < System.currentTimeMillis()
    }

    /** Whether the time has run out, so the throttled action may run again. */
    fun isAllowed(): Boolean = hasExpired()
}
