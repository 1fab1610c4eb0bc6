/*
 * Plain mutable record that SdkCore writes. onTrigger and onExecution each overwrite one
 * state-and-timestamp pair, and onDuplicateInit bumps a counter. Before the first onTrigger, the
 * states are null and the times are 0.
 */
package launch;

import lifecycle.LifecycleTracker;

/**
 * When and in which app state the SDK init was asked for (trigger) and carried out (execution),
 * and how many further init calls came after the first.
 */
public class LaunchInfo {
    private LifecycleTracker.State triggerAppState;
    private long triggerTimestamp;
    private LifecycleTracker.State executionAppState;
    private long executionTimestamp;
    private int duplicateInitCount;

    public LifecycleTracker.State getTriggerAppState() {
        return triggerAppState;
    }

    public long getTriggerTimestamp() {
        return triggerTimestamp;
    }

    public LifecycleTracker.State getExecutionAppState() {
        return executionAppState;
    }

    public long getExecutionTimestamp() {
        return executionTimestamp;
    }

    public int getDuplicateInitCount() {
        return duplicateInitCount;
    }

    public void onTrigger(LifecycleTracker.State state, long timestamp) {
        triggerAppState = state;
        triggerTimestamp = timestamp;
    }

    public void onExecution(LifecycleTracker.State state, long timestamp) {
        executionAppState = state;
        // The caller passes wall-clock milliseconds, so executionTimestamp minus triggerTimestamp
        // is the start-up time; 1000 and 1250, for example, give 250 ms.
        executionTimestamp = timestamp;
    }

    public void onDuplicateInit() {
        // Counts only calls after the first, so three initialize calls leave 2 here.
        duplicateInitCount++;
    }
}
