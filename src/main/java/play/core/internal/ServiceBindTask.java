/*
 * Task that asks its ServiceConnectionManager to run another ServiceTask. Through ServiceTask.run,
 * the completion source passed in receives any exception thrown while doing so.
 */
package play.core.internal;

final class ServiceBindTask extends ServiceTask {
  ServiceBindTask(ServiceConnectionManager connection, com.google.android.gms.tasks.TaskCompletionSource completer, ServiceTask task) {
    super(completer);
    this.task = task;
    this.connection = connection;
  }

  @Override
  public final void execute() {
    connection.runTask(task);
  }

  final ServiceConnectionManager connection;
  final ServiceTask task;
}
