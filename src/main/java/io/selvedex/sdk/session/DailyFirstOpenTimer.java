/*
 * Holds a list of Event observers and a Timer with its TimerTask, each kept both as a strong field
 * and through a WeakReference. cancelTimer stops the task first, then the timer, falling back to
 * the weak copy whenever the strong field is null. Once cancelled, both copies are cleared.
 */
package io.selvedex.sdk.session;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.config.DeviceSettings;
import io.selvedex.sdk.config.S3ConfigHandler;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.model.Event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class DailyFirstOpenTimer {
    /**
     * Plain ArrayList with no locking; addObserver appends, so the same observer can be added
     * twice.
     */
    public final ArrayList<IObserver<Event>> observers;
    public Timer timer;
    /**
     * Fallback copy of the timer, read only when the timer field is null.
     */
    public WeakReference<Timer> timerRef;
    public TimerTask task;
    public WeakReference<TimerTask> taskRef;
    public Boolean dailyFirstOpenSent;
    public String prevOpenDate = null;
    public final DataRegistry settings;
    public final DeviceSettings state;
    public final S3ConfigHandler tracker;

    public DailyFirstOpenTimer(DataRegistry registry, DeviceSettings stateManager, S3ConfigHandler s3ConfigLogic) {
        this.settings = registry;
        this.state = stateManager;
        this.tracker = s3ConfigLogic;
        this.observers = new ArrayList<>();
    }

    public final void addObserver(IObserver<Event> observer) {
        this.observers.add(observer);
    }

    public final void cancelTimer() {
        AbxLog.w("DailyFirstOpenTimer is cancelled", true);

        try {
            // If the referent has been collected, get returns null and no task is cancelled.
            if (this.task == null && this.taskRef != null) {
                this.task = this.taskRef.get();
            }

            TimerTask currentTask = this.task;
            if (currentTask != null) {
                currentTask.cancel();
                // Clearing both copies makes a repeated call find nothing left to cancel.
                this.task = null;
                this.taskRef = null;
            }

            if (this.timer == null && this.timerRef != null) {
                this.timer = this.timerRef.get();
            }

            Timer currentTimer = this.timer;
            if (currentTimer != null) {
                // Locks on the timer and rechecks the field, so only a caller that still finds it
                // set cancels and clears it.
                synchronized (currentTimer) {
                    if (this.timer != null) {
                        this.timer.cancel();
                        // Purge drops cancelled tasks from the timer's queue.
                        this.timer.purge();
                        this.timer = null;
                        this.timerRef = null;
                    }

                }
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no signal that cancelling failed.
            AbxLog.w(e, true);
        }

    }

}
