/*
 * Runs on disconnect: it drops the death link, clears the service so later tasks see it as gone,
 * and finishes the binding.
 */
package play.core.internal;

final class ServiceDisconnectedTask extends ServiceTask {
  ServiceDisconnectedTask(ManagedServiceConnection binderHolder) {
    this.connection = binderHolder;
  }

  @Override
  public final void execute() {
    connection.manager.unlinkToDeath();
    connection.manager.service = null;
    connection.manager.finishBinding();
  }

  final ManagedServiceConnection connection;
}
