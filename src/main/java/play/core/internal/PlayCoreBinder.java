/*
 * Server-side Binder base. The constructor attaches this object under the given descriptor, and
 * onTransact filters incoming calls before handing them to handleTransaction in a subclass.
 */
package play.core.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class PlayCoreBinder extends Binder implements IInterface {
    protected PlayCoreBinder(String str) {
        attachInterface(this, str);
    }

    public final IBinder asBinder() {
        return this;
    }

    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215 go first to Binder's own handler, and if it declines they still
        // reach handleTransaction. Lower codes must carry this binder's interface token, or
        // enforceInterface throws.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(i, parcel);
    }

    // Subclasses that receive calls override this.
    protected boolean handleTransaction(int i, Parcel parcel) {
		throw null;
    }
}
