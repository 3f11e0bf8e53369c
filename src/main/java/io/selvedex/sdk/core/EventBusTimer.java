/*
 * Runs a repeating background timer that notifies every registered observer with a null update on
 * each tick, once per intervalMillis. start creates one Timer and one TimerTask, holding each both
 * in a strong field and in a weak reference, and returns early while the weak timer reference
 * still resolves. stop cancels the task, then cancels and purges the timer, clearing fields and
 * references so that a later start builds fresh ones. Observers join a shared list through
 * addObserver, and the timer thread iterates that list on every tick.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer for EventBus
 */
public final class EventBusTimer {
    public WeakReference<Timer> timerRef;
    public Timer timer;
    public WeakReference<TimerTask> taskRef;
    public TimerTask task;
    public int delaySeconds = 30;
    /**
     * Serves as both the initial delay and the repeat period in milliseconds, so 60000 gives a
     * first tick one minute after start and one per minute after that, logged as 60 seconds.
     */
    public int intervalMillis = 60000;
    public final ArrayList<IObserver<Void>> observers = new ArrayList<>();

    /**
     * Starts timer
     */
    public final void start() {
        // A second start while the timer is still reachable does nothing, so repeated calls do not
        // stack timers.
        if (timerRef != null && timerRef.get() != null) {
            return; // ref already exists
        }

        timerRef = new WeakReference<>(new Timer());
        timer = timerRef.get();

        synchronized (timer) {
            taskRef = new WeakReference<>(new TimerTask() {
                @Override
                public void run() {
                    AbxLog.d("Trying to upload events after " + intervalMillis / 1000 + " seconds.", true);
                    for (IObserver<Void> observer : observers) {
                        observer.update(null);
                    }
                }
            });

            task = taskRef.get();

            if (timer != null) {
                try {
                    timer.schedule(task, intervalMillis, intervalMillis);
                } catch (Exception ex) {
                    AbxLog.w(ex, true);
                    // If scheduling throws, stop cancels the new task and timer and clears the
                    // fields, so the next start is not skipped by the early-return check.
                    stop();  // timer/task initialized. but start is failed! release timer & task
                }
            }
        }
    }

    /**
     * Stops timer
     */
    public final void stop() {
        AbxLog.w("eventBusTimer is cancelled", true);
        try {
            // Falls back to the weak reference when the strong field was cleared, so a task still
            // reachable only through taskRef is cancelled too.
            if (task == null && taskRef != null) {
                task = taskRef.get();
            }

            if (task != null) {
                task.cancel();
                task = null;
                taskRef = null;
            }

            if (timer == null && timerRef != null) {
                timer = timerRef.get();
            }

            if (timer != null) {
                synchronized (timer) {
                    // check timer again
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        timerRef = null;
                    }
                }
            }
        } catch (Exception ex) {
            AbxLog.w(ex, true);
        }
    }

    public final void addObserver(IObserver<Void> observer) {
        observers.add(observer);
    }
}
