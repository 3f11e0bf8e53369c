/*
 * Base for client stubs that hold a remote IBinder and its interface descriptor. A subclass calls
 * createRequestParcel, writes its arguments and then calls transact once.
 */
package play.core.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class BinderProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    protected BinderProxy(IBinder iBinder, String str) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    protected final void transact(int i, Parcel parcel) {
        try {
            try {
                // Flag 1 makes the call one-way, so no reply parcel is passed and the call does
                // not wait for the remote side. The finally block recycles the request even when
                // transact throws.
                this.remote.transact(i, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            // Passes the checked RemoteException on without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
