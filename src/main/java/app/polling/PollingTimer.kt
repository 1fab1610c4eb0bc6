/*
 * Interval timer whose first tick comes one second after starting and whose interval restarts
 * whenever interval is assigned.
 */
package app.polling

abstract class PollingTimer(intervalAsSeconds: Long) : IntervalTimer(intervalAsSeconds) {
    init {
        super.delaySeconds = 1L
    }

    override fun stopTimer() {
        // Restores the one-second first tick for the next start.
        super.delaySeconds = 1L
        super.stopTimer()
    }

    var interval: Long
        get() = intervalSeconds
        set(intervalInSeconds) {
            intervalSeconds = intervalInSeconds
            super.delaySeconds = intervalInSeconds
            subject.onNext(intervalInSeconds)
        }
}
