/*
 * Sends Volley requests over HTTPS connections that trust a single certificate bundled as a raw
 * resource, and logs the URL, headers and body first. sendWithLogging builds a HurlStack whose
 * connections get a socket factory from createSocketFactory and a hostname verifier that defers to
 * the platform default. It then creates one shared RequestQueue if none exists and adds the
 * request to it. createSocketFactory loads the certificate into an in-memory keystore, and
 * wrapTrustManagers wraps the resulting trust manager so rejected certificates are logged before
 * the exception propagates.
 */
package network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.data.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import entity.ResponseEntity;

import app.log.SecLog;

import http.GsonRequest;

public abstract class HttpRequestHelper {
    /**
     * Callback pair for a typed response: onResponse receives the parsed entity and onError
     * receives a message string.
     */
    public interface GcsResponseListener<T extends ResponseEntity> {
        void onResponse(T response);

        void onError(String message);
    }

    /**
     * Shared by all subclasses and created at most once, on the first send, under the class lock.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Subclasses call this with the request to queue; responseClass is used here only to reformat
     * a GsonRequest body for the log.
     */
    protected static <T> void sendWithLogging(String logTag, Context context, Request request, Class<T> responseClass) throws AuthFailureError {
        final Context appContext = context.getApplicationContext();
        // Each connection this stack opens gets the bundled-certificate socket factory and the
        // default-deferring hostname verifier; the cast requires the URL to be HTTPS.
        HurlStack hurlStack = new HurlStack() {
            @Override
            protected HttpsURLConnection createConnection(URL url) throws IOException {
                HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);

                try {
                    connection.setSSLSocketFactory(createSocketFactory(appContext));
                    connection.setHostnameVerifier(createHostnameVerifier());
                } catch (Exception e) {
                    // ignored
                }

                return connection;
            }
        };

        SecLog.logDebug(logTag + " : ************ REQ URL *************************************************");
        SecLog.logDebug(logTag + " : " + request.getUrl());
        SecLog.logDebug(logTag + " : ************ REQ HEADER *************************************************");
        // The values are read back from the request's own header map, one lookup per key.
        for (Object key : request.getHeaders().keySet()) {
            SecLog.logDebug(logTag + " : " + key + " : " + request.getHeaders().get(key));
        }

        SecLog.logDebug(logTag + " : ************ REQ BODY *************************************************");

        if (request instanceof GsonRequest) {
            // A GsonRequest body is decoded as responseClass and re-encoded with the shared Gson,
            // so the log shows the fields that class maps; other bodies are logged as a byte list
            // such as [123, 34, ...].
            SecLog.logDebug(logTag + " : " + AppConstants.GSON.toJson(AppConstants.GSON.fromJson(new String(request.getBody()), responseClass)));
        } else {
            SecLog.logDebug(logTag + " : " + Arrays.toString(request.getBody()));
        }

        // The class lock ensures that concurrent first calls create only one queue. The stack
        // passed in is installed only by the call that creates the queue, so stacks built by later
        // calls go unused.
        synchronized (HttpRequestHelper.class) {
            if (sRequestQueue == null) {
                // The queue is built from the application context, not the caller's context.
                sRequestQueue = Volley.newRequestQueue(SecApplication.getAppContext(), hurlStack);
            }
        }
        sRequestQueue.add(request);
    }

    private static HostnameVerifier createHostnameVerifier() {
        return (hostname, session) -> verifyHostname(hostname, session);
    }

    private static SSLSocketFactory createSocketFactory(Context context) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = context.getResources().openRawResource(R.raw.secapp_devapi);
        Certificate ca = cf.generateCertificate(caInput);
        caInput.close();

        // An empty BKS keystore holding only this certificate, under alias "ca", makes it the sole
        // trust anchor for the TrustManagerFactory.
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        // A null key manager array means no client certificate is presented; a null SecureRandom
        // lets the provider choose its default.
        TrustManager[] trustManagers = wrapTrustManagers(tmf.getTrustManagers());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);

        return sslContext.getSocketFactory();
    }

    // Wraps the trust manager built from the bundled certificate so that failures are logged.
    private static TrustManager[] wrapTrustManagers(final TrustManager[] trustManagers) {
        // The cast requires the factory's first trust manager to be an X509TrustManager.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{ new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return originalTrustManager.getAcceptedIssuers();
            }
            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                try {
                    originalTrustManager.checkClientTrusted(certs, authType);
                } catch (CertificateException e) {
                    SecLog.logWarn(e.toString());
                    throw e;
                }
            }
            // Server chains are checked against the bundled certificate; a rejection is logged as
            // a warning and rethrown, so the handshake still fails.
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                try {
                    originalTrustManager.checkServerTrusted(certs, authType);
                } catch (CertificateException e) {
                    SecLog.logWarn(e.toString());
                    throw e;
                }
            } }
        };
    }

    /**
     * Delegates to the platform default verifier, so the host name must still match the
     * certificate in the session.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
