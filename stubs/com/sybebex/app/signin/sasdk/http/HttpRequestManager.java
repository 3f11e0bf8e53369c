package com.sybebex.app.signin.sasdk.http;

import android.content.Context;
import android.os.Bundle;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import model.ServerUrls;
import model.SignInUris;

import util.ServiceRegistry;

/**
 * Stand-in for the Samsung Account SDK's HTTP manager (not in the tree, not served). It asks the
 * Samsung Account server for its server URLs ({@code GET <base>/server-urls}), then the IDM server
 * for the Sign-In URIs ({@code GET <idm>/entry-point}), keeps both in {@link ServiceRegistry}, and
 * posts account-linking requests to the API server ({@code POST <api>/account-linking}, form fields
 * access_token, client_id, partner_client_id; an error reply names its type in {@code error_code}).
 * Base URL: system property {@code sa.server.url}, default the Samsung Account host the app names.
 * Calls are made on the calling thread (the SDK's request threads).
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public interface ServerUrlsCallback {
        void onReceived(ServerUrls serverUrls);

        void onFailed();
    }

    public interface SignInUrisCallback {
        void onReceived(SignInUris signInUris);

        void onFailed();
    }

    public interface LinkingCallback {
        void onSuccess();

        void onFailed(String errorType);
    }

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestServerUrls(Context context, ServerUrlsCallback callback) {
        ServerUrls serverUrls;
        try {
            JSONObject json = new JSONObject(send(System.getProperty("sa.server.url", "https://account.samsung.com") + "/server-urls", null));
            serverUrls = new ServerUrls(json.getString("api_server_url"), json.getString("auth_server_url"), json.getString("idm_server_url"));
        } catch (IOException | JSONException e) {
            callback.onFailed();
            return;
        }
        ServiceRegistry.getInstance().setServerUrls(serverUrls);
        callback.onReceived(serverUrls);
    }

    public void requestSignInUris(Context context, SignInUrisCallback callback) {
        SignInUris signInUris;
        try {
            JSONObject json = new JSONObject(send(ServiceRegistry.getInstance().getServerUrls().getIdmServerUrl() + "/entry-point", null));
            signInUris = new SignInUris(json.getString("signInURI"), json.getString("signUpURI"),
                    json.getString("confirmPasswordURI"), json.getString("signOutURI"), json.getString("chkDoNum"),
                    json.getString("pkiPublicKey"), json.getString("pbeKySpcIters"));
        } catch (IOException | JSONException e) {
            callback.onFailed();
            return;
        }
        ServiceRegistry.getInstance().setSignInUris(signInUris);
        callback.onReceived(signInUris);
    }

    public void requestAccountLinking(LinkingCallback callback, Bundle bundle) {
        String form = new Uri.Builder()
                .appendQueryParameter("access_token", bundle.getString("access_token", ""))
                .appendQueryParameter("client_id", bundle.getString("client_id", ""))
                .appendQueryParameter("partner_client_id", bundle.getString("partner_client_id", ""))
                .build().getEncodedQuery();
        String errorType;
        try {
            send(ServiceRegistry.getInstance().getServerUrls().getApiServerUrl() + "/account-linking", form);
            errorType = null;
        } catch (ServerError e) {
            errorType = e.errorType;
        } catch (IOException e) {
            errorType = "";
        }
        if (errorType == null) {
            callback.onSuccess();
        } else {
            callback.onFailed(errorType);
        }
    }

    /** GET (no form) or POST the form; the reply body, or a {@link ServerError} for an HTTP error. */
    private static String send(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                String errorType = "";
                InputStream error = connection.getErrorStream();
                try {
                    errorType = error == null ? "" : new JSONObject(read(error)).optString("error_code");
                } catch (JSONException | IOException ignored) {
                }
                throw new ServerError(errorType);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    private static class ServerError extends IOException {
        final String errorType;

        ServerError(String errorType) {
            super(errorType);
            this.errorType = errorType;
        }
    }
}
