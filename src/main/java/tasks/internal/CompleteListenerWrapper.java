/*
 * Bridges task completion to an OnCompleteListener for every outcome: success, failure and
 * cancellation alike. It posts a CompleteRunnable carrying the task to the executor unless cancel
 * has already cleared the listener.
 */
package tasks.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

final class CompleteListenerWrapper implements TaskCompletionListener {
  private final Object lock = new Object();

  private final Executor executor;

  @Nullable private OnCompleteListener listener;

  public CompleteListenerWrapper(@NonNull Executor executor, @NonNull OnCompleteListener listener) {
      this.executor = executor;
      this.listener = listener;
  }

  static OnCompleteListener getListener(CompleteListenerWrapper completeListenerWrapper) {
    return completeListenerWrapper.listener;
  }

  static Object getLock(CompleteListenerWrapper completeListenerWrapper) {
    return completeListenerWrapper.lock;
  }

  @Override
  public final void onTaskComplete(@NonNull Task task) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    // The task is passed along so the listener receives the same instance that completed;
    // CompleteRunnable checks the listener again under the lock.
    executor.execute(new CompleteRunnable(this, task));
  }

  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
}
