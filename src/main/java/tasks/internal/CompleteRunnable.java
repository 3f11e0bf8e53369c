package tasks.internal;

final class CompleteRunnable implements Runnable {
  CompleteRunnable(CompleteListenerWrapper completeListener, FirebaseTask task) {
    this.owner = completeListener;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (CompleteListenerWrapper.getLock(owner)) {
      CompleteListenerWrapper listenerWrapper = owner;
      if (CompleteListenerWrapper.getListener(listenerWrapper) != null) {
          CompleteListenerWrapper.getListener(listenerWrapper).onComplete(task);
      }
    }
  }

  final CompleteListenerWrapper owner;
  final FirebaseTask task;
}
