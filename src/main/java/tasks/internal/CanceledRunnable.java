/*
 * Delivers the cancellation on the executor thread while holding the wrapper's lock, so a
 * concurrent cancel waits until the listener returns.
 */
package tasks.internal;

final class CanceledRunnable implements Runnable {
  CanceledRunnable(CanceledListenerWrapper canceledListener) {
    this.owner = canceledListener;
  }

  @Override
  public final void run() {
    synchronized (CanceledListenerWrapper.getLock(owner)) {
      CanceledListenerWrapper canceledListener = owner;
      if (CanceledListenerWrapper.getListener(canceledListener) != null) {
        CanceledListenerWrapper.getListener(canceledListener)
            .onCanceled();
      }
    }
  }

  final CanceledListenerWrapper owner;
}
