/*
 * Abstract result handler carrying fixed minimum and maximum levels; subclasses implement
 * onResult.
 */
package app.task;

import results.Response;

public abstract class Task {
    public final int minLevel;
    public final int maxLevel;

    public Task(int minLevel, int maxLevel) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    public abstract void onResult(Response result);
}
