package signinapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.browser.BrowserLauncher;
import app.browser.BrowserUtil;

import com.sybebex.app.signin.sasdk.http.HttpRequestManager;

import model.ApiResponseHandler;
import model.ServerUrls;
import model.SignInUris;

import util.SdkUtil;
import util.ServiceRegistry;

import web.url.UrlBuilder;

/**
 * Request steps shared by {@link CommonApiThread} and {@link LinkingApiThread}:
 * server URL retrieval, Sign-In URI fetching and browser-based request execution.
 */
class ApiRequestHelper {

    /**
     * Fetches the API, authentication and IDM server URLs.
     * <p>
     * On success the result {@link Bundle} contains {@code api_server_url},
     * {@code auth_server_url} and {@code idm_server_url} and is passed to
     * {@link ApiResponseHandler#handleCheckDomainResponse}; on failure a
     * failed result with code 1011 is passed to {@link ApiResponseHandler#handleResponse}.
     *
     * @param context   Android {@link Context}
     * @param requestId The request ID associated with this call.
     * @param callback  Invoked with a result {@link Bundle} once the request
     *                  completes (or fails).
     */
    static void fetchServerUrls(Context context, int requestId, final ApiResponseHandler callback) {
        ServiceRegistry.getInstance().setRequestId(requestId);

        final Bundle result = new Bundle();
        HttpRequestManager.ServerUrlsCallback serverUrlListener = new HttpRequestManager.ServerUrlsCallback() {
            @Override
            public void onReceived(ServerUrls serverUrls) {
                result.putString("api_server_url", serverUrls.getApiServerUrl());
                result.putString("auth_server_url", serverUrls.getAuthServerUrl());
                result.putString("idm_server_url", serverUrls.getIdmServerUrl());
                callback.handleCheckDomainResponse(result);
            }

            @Override
            public void onFailed() {
                result.putString("result", "failed");
                result.putInt("code", 1011);
                callback.handleResponse(result);
            }
        };

        HttpRequestManager.getInstance().requestServerUrls(context, serverUrlListener);
    }

    /**
     * Fetches the Sign-In, Sign-Up, Confirm-Password and Sign-Out URIs.
     * <p>
     * On success the result {@link Bundle} contains the following keys:
     * {@code signInURI}, {@code signUpURI}, {@code confirmPasswordURI},
     * {@code signOutURI}, {@code chkDoNum}, {@code pkiPublicKey}, and
     * {@code pbeKySpcIters} and is passed to
     * {@link ApiResponseHandler#handleGetEntryPointOfIdmResponse}.
     *
     * @param context   Android {@link Context}
     * @param requestId The request ID.
     * @param callback  Invoked with the result {@link Bundle}.
     */
    static void fetchSignInUris(Context context, int requestId, final ApiResponseHandler callback) {
        ServiceRegistry.getInstance().setRequestId(requestId);

        final Bundle result = new Bundle();
        HttpRequestManager.SignInUrisCallback signInUrisListener = new HttpRequestManager.SignInUrisCallback() {
            @Override
            public void onReceived(SignInUris signInUris) {
                result.putString("signInURI", signInUris.getSignInUri());
                result.putString("signUpURI", signInUris.getSignUpUri());
                result.putString("confirmPasswordURI", signInUris.getConfirmPasswordUri());
                result.putString("signOutURI", signInUris.getSignOutUri());
                result.putString("chkDoNum", signInUris.getChkDoNum());
                result.putString("pkiPublicKey", signInUris.getPkiPublicKey());
                result.putString("pbeKySpcIters", signInUris.getPbeKeySpecIterations());
                callback.handleGetEntryPointOfIdmResponse(result);
            }

            @Override
            public void onFailed() {
                result.putString("result", "failed");
                result.putInt("code", 1011);
                callback.handleResponse(result);
            }
        };

        HttpRequestManager.getInstance().requestSignInUris(context, signInUrisListener);
    }


    /**
     * Builds the target API URL and opens it in a browser.
     * <p>
     * Request ID 112 uses {@link UrlBuilder#buildServicesListUrl}; all other
     * requests use {@link UrlBuilder#buildApiUrl}.
     *
     * @param context   Android {@link Context}
     * @param activity  Host {@link Activity} used to create the browser.
     * @param requestId The request ID.
     * @param bundle    API parameters.
     */
    static void executeRequest(Context context, Activity activity, int requestId, Bundle bundle) {
        ServiceRegistry.getInstance().setRequestId(requestId);

        BrowserLauncher browser = BrowserUtil.createBrowserWithExtras(context, activity, bundle);

        String theme = SdkUtil.getTheme(context);
        String apiUrl = (112 == requestId)
                ? UrlBuilder.buildServicesListUrl(bundle, SdkUtil.getLanguage(context), SdkUtil.getCountry(context), theme)
                : UrlBuilder.buildApiUrl(context, bundle, requestId, browser.getTargetPackage(), theme);

        browser.setUrl(apiUrl);
        browser.launch();
    }
}
