/*
 * Calls the listener with the finished task on the executor thread, inside the wrapper's lock. It
 * skips the call if cancel cleared the listener after the runnable was posted.
 */
package tasks.internal;

import com.google.android.gms.tasks.Task;

final class CompleteRunnable implements Runnable {
  CompleteRunnable(CompleteListenerWrapper completeListener, Task task) {
    this.owner = completeListener;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (CompleteListenerWrapper.getLock(owner)) {
      CompleteListenerWrapper listenerWrapper = owner;
      if (CompleteListenerWrapper.getListener(listenerWrapper) != null) {
          CompleteListenerWrapper.getListener(listenerWrapper).onComplete(task);
      }
    }
  }

  final CompleteListenerWrapper owner;
  final Task task;
}
