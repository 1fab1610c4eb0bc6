/*
 * Wraps another RetryableCommand and runs it on the AsyncManager scheduler after a delay in
 * seconds that grows with each attempt. The base class calls doExecute, and after a failure with
 * retries left it calls doExecute again, so each retry waits longer. Overriding cancelTimer
 * cancels the pending delayed run whenever the base class resets, finishes or times out.
 */
package welvatra;

import http.AsyncManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BackoffRetryCommand<T> extends RetryableCommand<T> {
    private long extraDelay = 0;
    private int backoffMultiplier = 2;
    private long currentDelay = 0;

    private final RetryableCommand<T> realCommand;
    private Future retryTask;
    /**
     * Starts at -1, so the first increment gives attempt 0, which runs at once; no method here
     * resets it.
     */
    private final AtomicInteger attemptCount = new AtomicInteger(-1);

    /**
     * Constructs the BackoffRetryCommand with realCommand to be retried
     *
     * @param cmd Retryable command to be retried with some delay
     */
    public BackoffRetryCommand(RetryableCommand<T> cmd) {
        realCommand = cmd;
    }

    private void cancelRetryTask() {
        if (retryTask != null) {
            Logger.verbose(tag, "Resetting the current retry delay task");
            retryTask.cancel(false);
            retryTask = null;
        }
    }

    @Override
    protected void doExecute(ResponseCallback<T> callback) {
        attemptCount.getAndIncrement();

        // Example with multiplier 2 and extraDelay 0: attempts 0, 1, 2 and 3 give 0, 1, 2 and 4
        // seconds.
        currentDelay = (1 == attemptCount.get() && backoffMultiplier != 0) ? 1 : currentDelay * backoffMultiplier;
        final long scheduledDelay = (attemptCount.get() == 0) ? 0 : currentDelay + extraDelay;

        Runnable retryTheTask = new Runnable() {

            // If this reference has been cleared when the task runs, the callback gets a
            // GENERIC_ERROR failure.
            WeakReference<RetryableCommand<T>> commandRef = new WeakReference<RetryableCommand<T>>(realCommand);
            long delay = scheduledDelay; // in seconds

            @Override
            public void run() {
                RetryableCommand<T> command = commandRef.get();
                if (command == null) {
                    Logger.warning(tag, "Unable to execute the task as real command is not valid");
                    if (callback != null) {
                        callback.onFailure(CommandError.of("GENERIC_ERROR", "Real command is not valid"));
                    }
                } else {
                    Logger.verbose(tag, "Trying command= " + command.getClass().getSimpleName() + " after waiting for " + delay + " seconds" );
                    // The callback is the base class's intercepting one, so this result feeds back
                    // into the wrapper's retry logic.
                    command.execute(callback);
                }
            }
        };
        Logger.warning(tag, "Scheduling future task for the command" + realCommand.getClass().getSimpleName() + " to run after " + scheduledDelay + " seconds");
        retryTask = AsyncManager.runScheduled(retryTheTask, scheduledDelay, TimeUnit.SECONDS);
    }

    @Override
    protected void cancelTimer() {
        cancelRetryTask();
        super.cancelTimer();
    }
}
