package tasks.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult>
    implements SuccessListener<TContinuationResult>,
        FailureListener,
        CanceledListener,
        TaskCompletionListener {
  private final Executor executor;
  private final TaskContinuation continuation;
  private final CompletableTask completionSource;

  public ContinuationTask(
      @NonNull Executor executor,
      @NonNull TaskContinuation continuation,
      @NonNull CompletableTask completionSource) {
    this.executor = executor;
    this.continuation = continuation;
    this.completionSource = completionSource;
  }

  static TaskContinuation getContinuation(ContinuationTask continuationTask) {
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
  public final void onTaskComplete(@NonNull FirebaseTask nextTask) {
    ContinuationRunnable continuationRunnable = new ContinuationRunnable(this, nextTask);
    executor.execute(continuationRunnable);
  }

  @Override
  public final void onCanceled() {
    completionSource.setCanceled();
  }

  @Override
  public final void cancel() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onSuccess(TContinuationResult newResult) {
    completionSource.setResult(newResult);
  }
}
