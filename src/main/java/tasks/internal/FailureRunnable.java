/*
 * Delivers the task's exception to the failure listener on the executor thread while holding the
 * wrapper's lock, and skips it if cancel cleared the listener. checkNotNull throws if a failed
 * task carries no exception.
 */
package tasks.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

final class FailureRunnable implements Runnable {
  FailureRunnable(FailureListenerWrapper failureListenerWrapper, Task task) {
    this.owner = failureListenerWrapper;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (FailureListenerWrapper.getLock(owner)) {
      FailureListenerWrapper failureListener = owner;
      if (FailureListenerWrapper.getListener(failureListener)
          != null) {
          FailureListenerWrapper.getListener(failureListener)
              .onFailure(Preconditions.checkNotNull(task.getException()));
      }
    }
  }

  final FailureListenerWrapper owner;
  final Task task;
}
