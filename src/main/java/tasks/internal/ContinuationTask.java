/*
 * Chains a Task-returning continuation. When the source task completes, onTaskComplete schedules a
 * ContinuationRunnable on the executor, which calls the continuation and then listens to the task
 * it returns. This class is also that listener, so the returned task's success, failure or
 * cancellation sets completionSource.
 */
package tasks.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult>
    implements OnSuccessListener<TContinuationResult>,
        OnFailureListener,
        OnCanceledListener,
        TaskCompletionListener {
  private final Executor executor;
  private final Continuation continuation;
  /**
   * Receives the final outcome of the chained work.
   */
  private final CompletableTask completionSource;

  public ContinuationTask(
      @NonNull Executor executor,
      @NonNull Continuation continuation,
      @NonNull CompletableTask completionSource) {
    this.executor = executor;
    this.continuation = continuation;
    this.completionSource = completionSource;
  }

  static Continuation getContinuation(ContinuationTask continuationTask) {
    return continuationTask.continuation;
  }

  static CompletableTask getCompletionSource(ContinuationTask continuationTask) {
    return continuationTask.completionSource;
  }

  @Override
  public final void onFailure(@NonNull Exception exception) {
    completionSource.setException(exception);
  }

  @Override
  public final void onTaskComplete(@NonNull Task nextTask) {
    ContinuationRunnable continuationRunnable = new ContinuationRunnable(this, nextTask);
    executor.execute(continuationRunnable);
  }

  @Override
  public final void onCanceled() {
    completionSource.setCanceled();
  }

  @Override
  public final void cancel() {
    // Unlike the listener wrappers, this listener cannot be detached, so callers must not cancel
    // it.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onSuccess(TContinuationResult newResult) {
    // The result of the task returned by the continuation becomes the chain's result.
    completionSource.setResult(newResult);
  }
}
