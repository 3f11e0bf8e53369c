package app.sa;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import auth.AuthCodeListener;

/**
 * Stand-in for the Samsung Account app's request service (the Samsung Account service is not rebuilt): it
 * registers a caller that names a client id and a package and keeps its callback (read back by tests through
 * {@link #callbacks}). It holds no client credentials, so it issues no auth code: each auth request of a
 * registered caller is answered, on the main thread, as failed (the app's client secret is a placeholder).
 * A request with an unknown registration code is refused.
 */
public class SaRequestService extends Service {
    public static final List<AuthCodeListener> callbacks = new ArrayList<>();

    private final SaService.SaServiceStub binder = new SaService.SaServiceStub() {
        private final Map<String, AuthCodeListener> clients = new HashMap<>();

        @Override
        public synchronized String requestAuthorizationCode(String clientId, String clientSecret,
                                                            String packageName, AuthCodeListener callback) {
            if (clientId == null || clientId.isEmpty() || packageName == null || callback == null) {
                return null;
            }
            String registrationCode = UUID.randomUUID().toString();
            clients.put(registrationCode, callback);
            callbacks.add(callback);
            return registrationCode;
        }

        @Override
        public synchronized boolean sendAuthRequest(int requestId, String registrationCode, Bundle params) {
            AuthCodeListener callback = registrationCode == null ? null : clients.get(registrationCode);
            if (callback == null) {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveAuthCode(requestId, false, new Bundle()));
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
