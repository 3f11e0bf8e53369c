/*
 * Forwards the framework's bind callbacks to a ServiceConnectionManager. Each callback is logged
 * and then posted as a task on the manager's handler, so connecting and disconnecting run in order
 * with the tasks already queued there.
 */
package play.core.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ManagedServiceConnection implements ServiceConnection {
    final ServiceConnectionManager manager;

    ManagedServiceConnection(ServiceConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        manager.logger.info("ServiceConnectionImpl.onServiceConnected(" + componentName + ")");
        manager.post(new ServiceConnectedTask(this, iBinder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        manager.logger.info("ServiceConnectionImpl.onServiceDisconnected(" + componentName + ")");
        manager.post(new ServiceDisconnectedTask(this));
    }
}
