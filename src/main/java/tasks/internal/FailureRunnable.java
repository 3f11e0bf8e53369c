package tasks.internal;

final class FailureRunnable implements Runnable {
  FailureRunnable(FailureListenerWrapper failureListenerWrapper, FirebaseTask task) {
    this.owner = failureListenerWrapper;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (FailureListenerWrapper.getLock(owner)) {
      FailureListenerWrapper failureListener = owner;
      if (FailureListenerWrapper.getListener(failureListener)
          != null) {
          FailureListenerWrapper.getListener(failureListener)
              .onFailure(common.Checks.checkNotNull(task.getException()));
      }
    }
  }

  final FailureListenerWrapper owner;
  final FirebaseTask task;
}
