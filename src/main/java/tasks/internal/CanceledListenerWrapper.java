/*
 * Bridges task completion to an OnCanceledListener. When a finished task is cancelled, it posts a
 * CanceledRunnable to the executor, which calls the listener under the shared lock. cancel clears
 * the listener, and both the check here and the one in the runnable skip the call once it is null.
 */
package tasks.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

final class CanceledListenerWrapper implements TaskCompletionListener {
  private final Object lock = new Object();
  private final Executor executor;
  @Nullable private OnCanceledListener listener;

  public CanceledListenerWrapper(@NonNull Executor executor, @NonNull OnCanceledListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static OnCanceledListener getListener(CanceledListenerWrapper canceledListener) {
    return canceledListener.listener;
  }

  static Object getLock(CanceledListenerWrapper canceledListener) {
    return canceledListener.lock;
  }

  @Override
  public final void onTaskComplete(@NonNull Task task) {
    if (task.isCanceled()) {
      synchronized (lock) {
        // This check only avoids posting. The listener may still be cleared before the runnable
        // runs, which is why CanceledRunnable checks again.
        if (listener == null) {
          return;
        }
      }
      executor.execute(new CanceledRunnable(this));
    }
  }

  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
}
