/*
 * Bridges task completion to an OnSuccessListener. Only successful tasks post a SuccessRunnable to
 * the executor, and cancel clears the listener under the lock so later deliveries are skipped.
 */
package tasks.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

final class SuccessListenerWrapper implements TaskCompletionListener {
  private final Object lock = new Object();

  private final Executor executor;

  @Nullable private OnSuccessListener listener;

  public SuccessListenerWrapper(@NonNull Executor executor, @NonNull OnSuccessListener listener) {
      this.executor = executor;
      this.listener = listener;
  }

  static OnSuccessListener getListener(
          SuccessListenerWrapper successListenerWrapper) {
    return successListenerWrapper.listener;
  }

  static Object getLock(SuccessListenerWrapper successListenerWrapper) {
    return successListenerWrapper.lock;
  }

  @Override
  public final void onTaskComplete(@NonNull Task task) {
    // Failed and cancelled tasks both report not successful, so this one check excludes both.
    if (!task.isSuccessful()) {
      return;
    }
    // Posting is skipped after cancel. SuccessRunnable checks again, since cancel may come between
    // posting and running.
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(
        new SuccessRunnable(this, task));
  }

  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
}
