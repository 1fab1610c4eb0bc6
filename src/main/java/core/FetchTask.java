/*
 * Bundles one plain executor, one scheduled executor and the futures of a single fetch run. await
 * blocks on the futures in array order and swallows each failure or interruption. cancel shuts
 * both executors down at once.
 */
package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds the executors and futures of one fetch run so they can be waited on or cancelled.
 */
public class FetchTask {
    private final ExecutorService executor;
    private final ScheduledExecutorService scheduledExecutor;
    private final Future<?>[] futures;

    public FetchTask(ExecutorService executor, ScheduledExecutorService scheduledExecutor, Future<?>[] futures) {
        this.executor = executor;
        this.scheduledExecutor = scheduledExecutor;
        this.futures = futures;
    }

    /** Waits for every future; a failed one does not stop the wait for the others. */
    public void await() {
        for (Future<?> future : futures) {
            try {
                // Blocks until this future finishes; the array order only decides which future is
                // waited on first, not how long the whole wait takes.
                future.get();
            } catch (Exception ignored) {
            }
        }
    }

    public void cancel() {
        // shutdownNow interrupts running work and drops queued tasks, so a fetch still waiting in
        // the queue never runs.
        executor.shutdownNow();
        scheduledExecutor.shutdownNow();
    }
}
