/*
 * Bridges task completion to an OnFailureListener. Only a task that finished neither successfully
 * nor cancelled gets a FailureRunnable posted to the executor. cancel stops delivery by clearing
 * the listener under the lock.
 */
package tasks.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

final class FailureListenerWrapper implements TaskCompletionListener {
  private final Object lock = new Object();
  private final Executor executor;
  @Nullable private OnFailureListener listener;

  public FailureListenerWrapper(@NonNull Executor executor, @NonNull OnFailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static OnFailureListener getListener(FailureListenerWrapper failureListener) {
    return failureListener.listener;
  }

  static Object getLock(FailureListenerWrapper failureListener) {
    return failureListener.lock;
  }

  @Override
  public final void onTaskComplete(@NonNull Task task) {
    if (task.isSuccessful()) {
      return;
    }
    // A cancelled task also counts as not successful, so without this second check a cancellation
    // would be reported as a failure.
    if (task.isCanceled()) {
      return;
    }
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new FailureRunnable(this, task));
  }

  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
}
