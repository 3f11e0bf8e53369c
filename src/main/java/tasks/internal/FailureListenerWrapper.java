package tasks.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

final class FailureListenerWrapper implements TaskCompletionListener {
  private final Object lock = new Object();
  private final Executor executor;
  @Nullable private FailureListener listener;

  public FailureListenerWrapper(@NonNull Executor executor, @NonNull FailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static FailureListener getListener(FailureListenerWrapper failureListener) {
    return failureListener.listener;
  }

  static Object getLock(FailureListenerWrapper failureListener) {
    return failureListener.lock;
  }

  @Override
  public final void onTaskComplete(@NonNull FirebaseTask task) {
    if (task.isSuccessful()) {
      return;
    }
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
