/*
 * Pairs each StartStopToken with a Runnable that stops its work after timeoutMs, ninety minutes by
 * default. The map of pending runnables is guarded by lock, while calls into the scheduler happen
 * outside it. cancel only has an effect after schedule has stored a runnable for that token.
 */
package app.work.timeout

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

/**
 * Stops the work of a token that is still pending when its timeout elapses
 */
class WorkTimeouts @JvmOverloads constructor(
        private val runnableScheduler: RunnableScheduler,
        private val launcher: WorkLauncher,
        private val timeoutMs : Long = TimeUnit.MINUTES.toMillis(90)) {

    private val lock = Object()
    private val pendingRunnables = LinkedHashMap<StartStopToken, Runnable>()

    fun cancel(token: StartStopToken) {
        // Removing under the lock means at most one cancel for a token gets the runnable.
        val runnable = synchronized(lock) { pendingRunnables.remove(token) }
        if(runnable != null) runnableScheduler.cancel(runnable)

    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable {
            launcher.stopWork(token, 3)
        }

        synchronized(lock) { pendingRunnables.put(token, runnable) }

        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }
}
