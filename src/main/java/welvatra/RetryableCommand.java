package welvatra;

import http.AsyncManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/*
 * Base type for executing a command with optional retries and timeout.
 */
public abstract class RetryableCommand<T> {
    protected final String tag = this.getClass().getSimpleName();

    /**
     * RetryPredicate interface to be implemented to allow retries based on certain CommandError.
     */
    public interface RetryPredicate {

        /**
         * function indicates if the CommandError is candidate or not.
         *
         * @param error CommandError
         * @return true if specific CommandError can be retried else return false.
         */
        boolean shouldRetry(CommandError error);
    }

    /**
     * enum to identify execution state of command.
     */
    public enum CommandState {
        NONE,
        STARTED,
        TIMED_OUT,
        FINISHED,
        CANCELLED
    }

    /**
     * The callback is held weakly, so a caller that drops it gets no success or timeout notice.
     */
    private WeakReference<ResponseCallback<T>> callbackRef;
    private int maxRetries = 1;
    /**
     * Stays -1 until execute or a setter runs; execute resets it to maxRetries.
     */
    private int remainingRetries = -1;
    private RetryPredicate retryPredicate = null;
    private long timeoutMillis = -1L;
    private CommandState state = CommandState.NONE;
    private Future timeoutFuture = null;

    private ResponseCallback<T> getCallback() {
        ResponseCallback<T> cb = null;
        if (callbackRef != null) {
            cb = callbackRef.get();
        }
        return cb;
    }

    /**
     * With resetRetries false, this is a retry: the state is not NONE, so no new timer is started
     * and the first timer covers every attempt.
     */
    private void executeInternal(ResponseCallback<T> callback, boolean resetRetries) {

        if (resetRetries) {
            this.resetForRetry();
        }
       Logger.verbose(tag, "Executing command with retries=" + remainingRetries + " and timeout=" + timeoutMillis);
        // start timer
        synchronized (this) {
            callbackRef = new WeakReference<>(callback);
            if (CommandState.NONE == state) {
                state = CommandState.STARTED;
                if (timeoutMillis != -1) {
                    timeoutFuture = AsyncManager.runScheduled(new TimeoutTask(this), timeoutMillis, TimeUnit.MILLISECONDS);
                }
            }
        }

        ResponseCallback<T> interceptedCallback = new ResponseCallback<T>() {

            /**
             * Success
             *
             * @param result Success result
             */
            @Override
            public void onSuccess(T result) {
                synchronized (RetryableCommand.this) {
                    // Only the first outcome is delivered, and late results after a timeout or
                    // cancel are dropped.
                    if ((CommandState.TIMED_OUT == state) || (CommandState.CANCELLED == state) || (CommandState.FINISHED == state)) {
                        Logger.verbose(tag, "Success ignored because command timed out, cancelled or finished");
                        return;
                    }
                    state = CommandState.FINISHED;
                    // reset and stop timer
                    cancelTimer();
                    Logger.verbose(tag, "Command success!");

                    ResponseCallback<T> cb = getCallback();
                    if (cb != null) cb.onSuccess(result);
                }
            }

            /**
             * Handle command error, retry the command if allowed and
             * call onFailure when it's done with retries.
             *
             * @param error CommandError indicating cause of failure.
             */
            @Override
            public void onFailure(CommandError error) {
                // ignore failure if we already marked as timeout or canceled
                synchronized (RetryableCommand.this) {
                    if ((CommandState.TIMED_OUT == state) || (CommandState.CANCELLED == state) || (CommandState.FINISHED == state)) {
                        Logger.verbose(tag, "Failure ignored because command timed out, canceled or finished");
                        cancelTimer();
                        return;
                    }
                }
                // The decrement comes before the check, so maxRetries counts total attempts: with
                // the default 1, the first failure is final.
                remainingRetries--;
                // The predicate is asked only while attempts remain; a null predicate retries any
                // error.
                if ((remainingRetries > 0 && retryPredicate == null) || (((remainingRetries > 0) && (retryPredicate != null)) && retryPredicate.shouldRetry(error))) {
                    // retry immediately
                    Logger.verbose(tag, "Retrying command");
                    // The retry calls back into executeInternal on the caller's thread, with no
                    // delay between attempts.
                    executeInternal(callback, false);
                } else {
                    synchronized (RetryableCommand.this) {
                        state = CommandState.FINISHED;
                        cancelTimer();
                    }
                    Logger.verbose(tag, "Done with retries - calling onFailure");
                    // Failure goes to the original callback argument, which is strongly held,
                    // while success goes through the weak reference.
                    if (callback != null) callback.onFailure(error);
                }
            }
        };

        doExecute(interceptedCallback);

    }

    /**
     * reset value retry count
     */
    private void resetForRetry() {
        // Done outside the lock, unlike the state change below.
        remainingRetries = maxRetries;
        synchronized (this) {
            state = CommandState.NONE;
            cancelTimer();
        }
    }

    /**
     * Only a STARTED command can time out; once finished or already timed out, the timer firing
     * does nothing.
     */
    private void onTimeout(ResponseCallback<T> cb) {
        synchronized (RetryableCommand.this) {
            if (CommandState.STARTED == state) {
                // consider this a failure
                Logger.warning(tag, "Command timed out");
                state = CommandState.TIMED_OUT;
                cancelTimer();
                if (cb != null) {
                    cb.onFailure(new CommandError("EXCEEDED_TIMEOUT", "Command timed out"));
                }
            } else {
                Logger.verbose(tag, "IGNORE: Timer expired after command finished");
            }
        }
    }

    public void execute(ResponseCallback<T> callback) {
        executeInternal(callback, true);
    }

    protected abstract void doExecute(ResponseCallback<T> callback);

    protected void cancelTimer() {
        if (timeoutFuture != null) {
            Logger.verbose(tag, "Resetting timer");
            timeoutFuture.cancel(false);
            timeoutFuture = null;
        }
    }

    /**
     * Also refills remainingRetries, so it affects a command that is already running.
     */
    public RetryableCommand<T> setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        this.remainingRetries = maxRetries;

        return this;
    }

    /**
     * Sets the maximum number of retries with a predicate function which indicates
     * if the CommandError is candidate or not for retry scenario.
     *
     * @param maxRetries maximum number of attempts
     * @param predicate  decides whether a failure may be retried
     * @return this command
     */
    public RetryableCommand<T> setMaxRetriesWithPredicate(int maxRetries, RetryPredicate predicate) {
        this.maxRetries = maxRetries;
        this.remainingRetries = maxRetries;
        this.retryPredicate = predicate;

        return this;
    }

    /**
     * Sets the timeout for the Command to be completed.
     *
     * @param timeoutMillis timeout in milliseconds, -1 for none
     * @return this command
     */
    public RetryableCommand<T> setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    /*
     * Reports a timeout to the command if no response is received in duration specified by timeoutMillis.
     */
    private static class TimeoutTask implements Runnable {
        /**
         * A weak reference lets a pending timer avoid keeping the command alive.
         */
        private final WeakReference<RetryableCommand> commandRef;

        private TimeoutTask(RetryableCommand command) {
            this.commandRef = new WeakReference<RetryableCommand>(command);
        }

        @Override
        public void run() {
            RetryableCommand command = commandRef.get();
            if (command != null) {
                // Holding the command's monitor here matches the lock onTimeout takes, which is
                // reentrant.
                synchronized (command) {
                    ResponseCallback cb = command.getCallback();
                    command.onTimeout(cb);
                }
            }
        }
    }
}
