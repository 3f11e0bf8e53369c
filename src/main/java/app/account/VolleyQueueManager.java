/*
 * Holds the app-wide Volley request queue, created once and used by AdobePushManager for every
 * send. When CommonUtils2.isEnabled() holds as the queue is built, the queue uses an HTTP stack
 * that builds, per connection, a TLS socket factory trusting only a certificate bundled as a raw
 * resource, and applies the platform hostname check. Otherwise it uses Volley's stock stack. The
 * first context passed to getInstance is kept for loading that certificate.
 */
package app.account;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SecApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.log.CommonUtils2;
import app.log.SecLog;

public class VolleyQueueManager {

    /**
     * Lives for the whole process; later getInstance calls ignore their context argument.
     */
    @SuppressLint("StaticFieldLeak")
    private static VolleyQueueManager instance;
    private RequestQueue requestQueue;
    @SuppressLint("StaticFieldLeak")
    private Context context;

    /**
     * Builds the queue eagerly, so the first getInstance call pays the setup cost.
     */
    private VolleyQueueManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    private HostnameVerifier createHostnameVerifier() {
        return (hostname, session) -> verifyHostname(hostname, session);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized VolleyQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyQueueManager(context);
        }
        return instance;
    }

    /**
     * Called per connection, so the certificate resource is read and parsed each time. The
     * resource is picked by CommonUtils2.isEnabled(), then isDisabled(), with a third one when
     * neither holds. The key store holds only that certificate, so the trust managers reject
     * server chains that do not lead to it.
     */
    private SSLSocketFactory createSslSocketFactory() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

        InputStream inputStream;
        if (CommonUtils2.isEnabled()) {
            inputStream = context.getResources().openRawResource(R.raw.secappapi);
        } else if (CommonUtils2.isDisabled()) {
            inputStream = context.getResources().openRawResource(R.raw.secapp_stgapi);
        } else {
            inputStream = context.getResources().openRawResource(R.raw.secapp_devapi);
        }

        Certificate certificate = certificateFactory.generateCertificate(inputStream);
        inputStream.close();

        // BKS is the Android key store type, and loading with null creates an empty store.
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        TrustManager[] wrappedTrustManagers = wrapTrustManagers(trustManagerFactory.getTrustManagers());

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();
    }

    /**
     * Delegates every check unchanged to the first trust manager, which must be an
     * X509TrustManager or the cast throws.
     */
    private TrustManager[] wrapTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager defaultManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
                        defaultManager.checkClientTrusted(certificates, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
                        defaultManager.checkServerTrusted(certificates, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return defaultManager.getAcceptedIssuers();
                    }
                }
        };
    }

    /**
     * Uses the platform default verifier, so the hostname must still match the server certificate.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Enqueues on the lazily created queue; Volley dispatches on its own threads and delivers
     * results on the main thread.
     */
    public <T> void addToQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Lazy; the queue is built with the application context from SecApplication, not the stored
     * context.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            HurlStack customHurlStack = new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    // The cast requires https URLs whenever this stack is in use.
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);

                    try {
                        // Every host except the login host is checked against the bundled certificate
                        if (!url.getHost().equals("login.example")) {
                            httpsURLConnection.setSSLSocketFactory(createSslSocketFactory());
                            httpsURLConnection.setHostnameVerifier(createHostnameVerifier());
                        }
                    } catch (Exception e) {
                        SecLog.logException(e);
                    }
                    return httpsURLConnection;
                }
            };

            // The custom stack is chosen only if isEnabled() holds when the queue is first built;
            // the choice then stays fixed for the queue's lifetime.
            if (CommonUtils2.isEnabled()) {
                requestQueue = Volley.newRequestQueue(SecApplication
                        .getAppContext(), customHurlStack);
            } else {
                requestQueue = Volley.newRequestQueue(SecApplication
                        .getAppContext());
            }
        }
        return requestQueue;
    }
}
