package app.sa;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import auth.AuthCodeListener;

/**
 * Stand-in for the Samsung Account app's request service (the Samsung Account service is not rebuilt): it
 * registers a caller that names a client id and a package, and answers each auth request of a registered
 * caller, on the main thread, with an auth code derived from the client id, the requested scope and a
 * counter. A request with an unknown registration code is refused.
 */
public class SaRequestService extends Service {
    private final SaService.SaServiceStub binder = new SaService.SaServiceStub() {
        private final Map<String, String[]> clients = new HashMap<>();
        private final Map<String, AuthCodeListener> callbacks = new HashMap<>();
        private int issued;

        @Override
        public synchronized String requestAuthorizationCode(String clientId, String clientSecret,
                                                            String packageName, AuthCodeListener callback) {
            if (clientId == null || clientId.isEmpty() || packageName == null || callback == null) {
                return null;
            }
            String registrationCode = UUID.randomUUID().toString();
            clients.put(registrationCode, new String[]{clientId, packageName});
            callbacks.put(registrationCode, callback);
            return registrationCode;
        }

        @Override
        public synchronized boolean sendAuthRequest(int requestId, String registrationCode, Bundle params) {
            String[] client = registrationCode == null ? null : clients.get(registrationCode);
            if (client == null) {
                return false;
            }
            String scope = params != null ? params.getString("scope", "") : "";
            Bundle result = new Bundle();
            result.putString("authcode", authCode(client[0] + "|" + client[1] + "|" + scope + "|" + (++issued)));
            AuthCodeListener callback = callbacks.get(registrationCode);
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveAuthCode(requestId, true, result));
            return true;
        }
    };

    private static String authCode(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
