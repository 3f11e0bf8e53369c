package tasks.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

final class CanceledListenerWrapper implements TaskCompletionListener {
  private final Object lock = new Object();
  private final Executor executor;
  @Nullable private CanceledListener listener;

  public CanceledListenerWrapper(@NonNull Executor executor, @NonNull CanceledListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static CanceledListener getListener(CanceledListenerWrapper canceledListener) {
    return canceledListener.listener;
  }

  static Object getLock(CanceledListenerWrapper canceledListener) {
    return canceledListener.lock;
  }

  @Override
  public final void onTaskComplete(@NonNull FirebaseTask task) {
    if (task.isCanceled()) {
      synchronized (lock) {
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
