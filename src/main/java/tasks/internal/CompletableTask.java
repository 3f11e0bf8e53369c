/*
 * A TaskCompletionSource built on its own CancellationTokenSource. setCanceled cancels that token
 * and, with it, the task, unless the task has already completed.
 */
package tasks.internal;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

final class CompletableTask<TResult> extends TaskCompletionSource<TResult> {
  private final CancellationTokenSource cancellation;

  CompletableTask() {
    this(new CancellationTokenSource());
  }

  private CompletableTask(CancellationTokenSource cancellation) {
    super(cancellation.getToken());
    this.cancellation = cancellation;
  }

  final void setCanceled() {
    cancellation.cancel();
  }
}
