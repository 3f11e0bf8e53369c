/*
 * Builds HttpURLConnection objects for SDK network calls, with fixed timeouts and a shorter
 * connect timeout for the appkey-based SDK config URL. For https URLs it installs a
 * TlsSocketFactory built on the platform's default X509 trust manager. getSSLSocketFactory depends
 * on getPlatformTrustManager, and either one returns null when setup fails; the connection then
 * keeps its default socket factory.
 */
package io.selvedex.sdk.utils;

import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.network.TlsSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpConnectionUtils
{
    // Checks whether the URL is the one built from the stored appkey.
    public static boolean isAppkeyUrl(String str, DataRegistry dataRegistry)
    {
        if (dataRegistry == null)
        {
            return false;
        }
        // The config URL is rebuilt on each call by formatting ApiUrls.sdkConfigUrlFormat with the
        // stored appkey. str must be non-null, since equals is called on it.
        if (str.equals(String.format(ApiUrls.sdkConfigUrlFormat, new Object[]{dataRegistry.getString(PreferenceKey.STRING_APPKEY, null)})))
        {
            return true;
        }
        return false;
    }

    public static HttpURLConnection createConnection(String str, HttpRequest.HttpMethod method, DataRegistry dataRegistry) throws IOException
    {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        if (method == HttpRequest.HttpMethod.POST)
        {
            // A chunk length of 0 makes HttpURLConnection use its default chunk size, so POST
            // bodies are streamed without a known length.
            httpURLConnection.setChunkedStreamingMode(0);
        }
        // A read timeout of 0 lets reads wait without limit; only connecting is time-bounded.
        httpURLConnection.setReadTimeout(0);
        httpURLConnection.setConnectTimeout(3000);
        if (isAppkeyUrl(str, dataRegistry))
        {
            // The config request gets a 2000 ms connect timeout instead of 3000 ms.
            httpURLConnection.setConnectTimeout(2000);
        }
        if (str.startsWith("https"))
        {
            // The cast holds because an https URL yields an HttpsURLConnection.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            SSLSocketFactory sSLSocketFactory = getSSLSocketFactory();
            if (sSLSocketFactory != null)
            {
                httpsURLConnection.setSSLSocketFactory(sSLSocketFactory);
            }
        }
        httpURLConnection.setRequestMethod(method.methodName);
        httpURLConnection.setInstanceFollowRedirects(true);
        return httpURLConnection;
    }

    public static TrustManager[] getPlatformTrustManager()
    {
        TrustManagerFactory trustManagerFactory = null;
        try
        {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
        }
        catch (NoSuchAlgorithmException e)
        {
            AbxLog.e(e, true);
        }
        catch (KeyStoreException e2)
        {
            AbxLog.e(e2, true);
        }
        if (trustManagerFactory == null)
        {
            AbxLog.e("trustManagerFactory is null", true);
            return null;
        }
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Only a single X509TrustManager is accepted; any other result is logged and null is
        // returned.
        if ((trustManagers.length == 1) && (trustManagers[0] instanceof X509TrustManager))
        {
            return trustManagers;
        }
        AbxLog.e("Unexpected default trust managers:" + Arrays.toString(trustManagers), true);
        return null;
    }

    public static SSLSocketFactory getSSLSocketFactory()
    {
        TrustManager[] platformTrustManager = getPlatformTrustManager();
        TlsSocketFactory tlsSocketFactory = null;
        if (platformTrustManager == null)
        {
            return null;
        }
        try
        {
            // If this constructor throws, the error is logged and null is returned.
            tlsSocketFactory = new TlsSocketFactory(platformTrustManager, new SecureRandom());
        }
        catch (KeyManagementException e)
        {
            AbxLog.e(e, true);
        }
        catch (NoSuchAlgorithmException e2)
        {
            AbxLog.e(e2, true);
        }
        return tlsSocketFactory;
    }
}
