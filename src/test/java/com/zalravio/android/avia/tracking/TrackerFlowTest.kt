/*
 * Checks that an action sent to TrackerFlow while its single dispatcher thread is still blocked
 * runs once that thread is freed, and is not lost.
 */
package com.zalravio.android.avia.tracking

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class TrackerFlowTest {

    @Test
    fun anActionSentBeforeTheFlowThreadIsFreeStillRuns() = runBlocking {
        val executor = Executors.newSingleThreadExecutor()
        val gate = CountDownLatch(1)
        // The flow's thread is busy when the flow is created, as a dispatcher thread may be.
        executor.execute { gate.await() }
        val flow = AviaTracking.TrackerFlow(CoroutineScope(Job()), executor.asCoroutineDispatcher())
        val ran = CompletableDeferred<Unit>()

        // UNDISPATCHED runs send on the current thread up to its first suspension, so the action
        // is sent before the gate opens.
        launch(start = CoroutineStart.UNDISPATCHED) { flow.send { ran.complete(Unit) } }
        gate.countDown()

        // The five-second timeout fails the test rather than hanging it if the action never runs.
        withTimeout(5000) { ran.await() }
        flow.cancelJob()
        executor.shutdown()
    }
}
