/*
 * Passes the successful task's result to the listener on the executor thread, under the wrapper's
 * lock so cancel cannot interleave. It does nothing if the listener was cleared after posting.
 */
package tasks.internal;

import com.google.android.gms.tasks.Task;

final class SuccessRunnable implements Runnable {
  SuccessRunnable(
          SuccessListenerWrapper successListenerWrapper, Task task) {
    this.owner = successListenerWrapper;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (SuccessListenerWrapper.getLock(owner)) {
        SuccessListenerWrapper successListener = owner;
      if (SuccessListenerWrapper.getListener(
              successListener)
          != null) {
          SuccessListenerWrapper.getListener(
                  successListener)
              .onSuccess(task.getResult());
      }
    }
  }

  final SuccessListenerWrapper owner;
  final Task task;
}
