package tasks.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

final class CompleteListenerWrapper implements TaskCompletionListener {
  private final Object lock = new Object();

  private final Executor executor;

  @Nullable private CompleteListener listener;

  public CompleteListenerWrapper(@NonNull Executor executor, @NonNull CompleteListener listener) {
      this.executor = executor;
      this.listener = listener;
  }

  static CompleteListener getListener(CompleteListenerWrapper completeListenerWrapper) {
    return completeListenerWrapper.listener;
  }

  static Object getLock(CompleteListenerWrapper completeListenerWrapper) {
    return completeListenerWrapper.lock;
  }

  @Override
  public final void onTaskComplete(@NonNull FirebaseTask task) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new CompleteRunnable(this, task));
  }

  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
}
