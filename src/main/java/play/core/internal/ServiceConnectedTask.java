/*
 * Runs when the service connects. It converts the binder into the typed service, links to its
 * death and finishes binding, then runs and clears every queued task.
 */
package play.core.internal;

import android.os.IBinder;
import android.os.IInterface;

final class ServiceConnectedTask extends ServiceTask {
  ServiceConnectedTask(ManagedServiceConnection binderHolder, IBinder binder) {
    this.packConnection = binderHolder;
    this.binder = binder;
  }

  @Override
  public final void execute() {
      ServiceConnectionManager connection = packConnection.manager;
    connection.service =
        (IInterface) connection.binderConverter.convert(binder);
    packConnection.manager.linkToDeath();
    packConnection.manager.finishBinding();

    // Queued tasks run only after service is set, so they can use it. The list is cleared after
    // the loop rather than during it, because removing entries while iterating would throw
    // ConcurrentModificationException.
    for (Runnable action : packConnection.manager.pendingTasks) {
        action.run();
    }
    packConnection.manager.pendingTasks.clear();
  }

  final ManagedServiceConnection packConnection;
  final IBinder binder;
}
