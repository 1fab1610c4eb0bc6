/*
 * Runs work off the main thread in three ways: an unbounded cached pool for immediate background
 * tasks, a single-thread scheduler for delayed tasks, and a Handler on the main looper for posting
 * back to the UI thread. Both executor paths wrap the caller's Runnable so a verbose log line is
 * written on the worker thread before the task runs. All state is static, so every caller shares
 * the same pools and thread-name counters.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import welvatra.Logger;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncManager {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread loaded the
     * class.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger threadCounter = new AtomicInteger(0);
    private static final AtomicInteger scheduledCounter = new AtomicInteger(0);

    private static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Names count up per created thread, e.g. the eighth becomes "TV BG: 007"; idle
            // threads are reused, so the counter counts threads, not tasks.
            thread.setName(String.format(Locale.US, "TV BG: %03d", threadCounter.getAndIncrement()));
            return thread;
        }
    });

    private static final ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(String.format(Locale.US, "Thread-Scheduled: %03d", scheduledCounter.getAndIncrement()));
            return thread;
        }
    });

    static {
        // Cancelled delayed tasks leave the queue at once instead of waiting there until their
        // delay expires.
        scheduledExecutor.setRemoveOnCancelPolicy(true);
    }

    private static void logExecution(String tag) {
        try {
            Logger.verbose(tag,
                    String.format(Locale.US,
                            "Executing runnable on Thread: %s, C = %03d",
                            Thread.currentThread().getName(),
                            ((ThreadPoolExecutor) backgroundExecutor).getActiveCount()
                    )
            );
        } catch (Exception ignore) {
        }
    }

    public static Future<?> runInBackground(final Runnable task) {
        // submit captures any exception from the task in the returned Future instead of letting it
        // reach the worker thread.
        return backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                logExecution("AsyncManager-RunInBackground");
                task.run();
            }
        });
    }

    public static void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public static Future<?> runScheduled(final Runnable task, long time, TimeUnit timeUnit) {
        return scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                logExecution("AsyncManager-ScheduleTask");
                task.run();
            }
        }, time, timeUnit);
    }
}
