/*
 * Runs a continuation that returns a Task, then forwards that task's outcome to the owner's
 * completion source.
 */
package tasks.internal;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {
  ContinuationRunnable(ContinuationTask continuationTask, Task gmsTask) {
    this.owner = continuationTask;
    this.task = gmsTask;
  }

  @Override
  public final void run() {
    Task gmsTask;
    try {
      gmsTask = (Task) ContinuationTask.getContinuation(owner).then(task);
    } catch (RuntimeExecutionException e) {
      if (e.getCause() instanceof Exception) {
        ContinuationTask.getCompletionSource(owner)
            .setException((Exception) e.getCause());
      } else {
          ContinuationTask.getCompletionSource(owner)
            .setException(e);
      }
      return;
    } catch (Exception e) {
        ContinuationTask.getCompletionSource(owner)
          .setException(e);
      return;
    }

    // A null task is reported as a NullPointerException failure rather than thrown.
    if (gmsTask == null) {
      owner.onFailure(new NullPointerException("Continuation returned null"));
      return;
    }

    Executor executor = ExecutorHolder.immediate;
    // The owner is registered for success, failure and cancellation, and each outcome sets
    // completionSource.
    gmsTask.addOnSuccessListener(executor, owner);
    gmsTask.addOnFailureListener(executor, owner);
    gmsTask.addOnCanceledListener(executor, owner);
  }

  final ContinuationTask owner;
  final Task task;
}
