/*
 * Unbinds from the service only while one is connected, then clears the binding state and notifies
 * the manager. When service is null it does nothing, so a repeated call has no effect.
 */
package play.core.internal;

final class UnbindServiceTask extends ServiceTask {
  UnbindServiceTask(ServiceConnectionManager connection) {
    this.connection = connection;
  }

  @Override
  public final void execute() {
    if (connection.service != null) {
      connection.logger.info("Unbind from service.");
      connection.context.unbindService(connection.serviceConnection);
      connection.finishBinding();
      connection.service = null;
      connection.onServiceUnbound();
    }
  }

  final ServiceConnectionManager connection;
}
