/*
 * Runs a wrapped task, printing any Exception instead of rethrowing it, and tracks a state byte:
 * -1 before run, 1 during, and 0 after, even when the task throws.
 */
package com.peldetro.common;

public class SafeRunnable implements Runnable {
    final byte stateNew = -1;
    final byte stateRunning = 1;
    final byte stateFinished = 0;
    byte state = stateNew;

    Runnable task;

    public SafeRunnable() {
    }

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        state = stateRunning;
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            state = stateFinished;
        }
    }

    public boolean isRunning() {
        return state == stateRunning;
    }
}
