package app.sa;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import auth.AuthCodeListener;

/**
 * Stand-in for the Samsung Account app's request service interface (bound as com.sybebex.app.signin /
 * com.msc.sa.service.RequestService; the Samsung Account service is not rebuilt). A caller registers with
 * requestAuthorizationCode (client id, secret, package, callback) and gets a registration code, or null
 * when refused; sendAuthRequest(requestId, registrationCode, params) asks for an auth code, which comes back
 * through the callback. Only in-process binders are served (asInterface of a local binder).
 */
public interface SaService extends IInterface {
    String DESCRIPTOR = "com.msc.sa.aidl.ISAService";

    String requestAuthorizationCode(String clientId, String clientSecret, String packageName,
                                    AuthCodeListener callback) throws RemoteException;

    boolean sendAuthRequest(int requestId, String registrationCode, Bundle params) throws RemoteException;

    abstract class SaServiceStub extends Binder implements SaService {
        protected SaServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SaService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof SaService ? (SaService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
