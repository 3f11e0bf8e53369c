package signinapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.browser.BrowserLauncher;
import app.browser.BrowserUtil;

import com.sybebex.app.signin.sasdk.disclaimer.ThirdPartyDisclaimerActivity;
import com.sybebex.app.signin.sasdk.http.HttpRequestManager;

import model.ApiResponseHandler;

import util.Logger;
import util.SdkUtil;
import util.ServiceRegistry;

import web.url.UrlBuilder;

/**
 * Account-linking, disclaimer and partner-app deep-link workflows used by
 * {@link LinkingApiThread}.
 */
class LinkingApiHelper {

    /**
     * Requests account linking with a partner.
     * <p>
     * On success the response bundle contains {@code result = "success"}.
     * On failure the error type selects the error code
     * (1018 = not linked, 1019 = SA denied, 1020 = partner error);
     * other errors are reported through {@link #notifyFailedResponse}.
     *
     * @param requestId     The request ID.
     * @param callback      Invoked with the result {@link Bundle}.
     * @param requestBundle API parameters forwarded to the server.
     */
    static void requestAccountAppLinking(int requestId, final ApiResponseHandler callback, Bundle requestBundle) {
        ServiceRegistry.getInstance().setRequestId(requestId);

        HttpRequestManager.LinkingCallback listener = new HttpRequestManager.LinkingCallback() {
            @Override
            public void onSuccess() {
                Bundle success = new Bundle();
                success.putString("result", "success");
                callback.handleResponse(success);
            }

            @Override
            public void onFailed(String errorType) {
                Bundle errorBundle = new Bundle();
                errorBundle.putString("result", "failed");

                int errorCode;
                switch (errorType) {
                    case "USR_3261":
                        Logger.error("LinkingAPITask", "SA denied from partner");
                        errorCode = 1019;
                        break;
                    case "USR_3260":
                        Logger.error("LinkingAPITask", "error from partner");
                        errorCode = 1020;
                        break;
                    case "USR_3262":
                        Logger.error("LinkingAPITask", "SA Not linked from parter");
                        errorCode = 1018;
                        break;
                    default:
                        notifyFailedResponse(callback);
                        return;
                }
                errorBundle.putInt("code", errorCode);
                callback.handleResponse(errorBundle);
            }
        };

        HttpRequestManager.getInstance().requestAccountLinking(listener, requestBundle);
    }

    /**
     * Sends a generic failure response back to the caller with error code 1011.
     *
     * @param callback The caller's response handler.
     */
    private static void notifyFailedResponse(ApiResponseHandler callback) {
        Bundle errorBundle = new Bundle();
        errorBundle.putString("result", "failed");
        errorBundle.putInt("code", 1011);
        callback.handleResponse(errorBundle);
    }

    /**
     * Resolves the deep-link URI for the requested partner app and opens it.
     * <p>
     * For {@code "netflix"}, the {@link ThirdPartyDisclaimerActivity} is
     * started with the partner URI instead of a direct deep-link. For all other
     * partners, an {@code ACTION_VIEW} intent is fired directly.
     * <p>
     * An {@link ActivityNotFoundException} causes the failure response to be
     * sent back via {@link #notifyFailedResponse}.
     *
     * @param callback      Caller's response handler (used for failure notification).
     * @param context       Android {@link Context}; used to resolve the partner URI.
     * @param activity      Host {@link Activity}; required to start the deep-link.
     * @param requestBundle Bundle containing {@code partner_name}, {@code state},
     *                      {@code redirect_uri}, and optionally {@code id_token}.
     */
    static void openPartnerApp(ApiResponseHandler callback, Context context, Activity activity, Bundle requestBundle) {
        String partnerName = requestBundle.getString("partner_name", "");
        String partnerUri = SdkUtil.getPartnerUri(context, partnerName);

        try {
            if ("netflix".equalsIgnoreCase(partnerName)) {
                Intent intent = new Intent();
                intent.setClass(context, ThirdPartyDisclaimerActivity.class);
                intent.putExtra("partner_client_id", requestBundle.getString("partner_client_id", ""));
                intent.putExtra("uri", partnerUri);
                activity.startActivityForResult(intent, 1000);
            } else {
                String deepLinkUrl = partnerUri
                        + "?state=" + requestBundle.getString("state", "")
                        + "&redirect_uri=" + requestBundle.getString("redirect_uri", "");

                if (requestBundle.containsKey("id_token")) {
                    deepLinkUrl = deepLinkUrl + "&id_token=" + requestBundle.getString("id_token", "");
                }

                // The ID token is masked before logging.
                Logger.info("LinkingAPITask", " deepLinkUrl : " + deepLinkUrl.replaceAll("id_token=[^&]*", "id_token=***"));
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(deepLinkUrl)));
            }
        } catch (ActivityNotFoundException e) {
            Logger.error("LinkingAPITask", "ActivityNotFoundException occurred during requestAccountAppLinking");
            notifyFailedResponse(callback);
        }
    }

    /**
     * Opens the disclaimer-agreement page inside the browser.
     * <p>
     * Builds the disclaimer URL via {@link UrlBuilder#buildDisclaimerUrl}
     * and launches it with a {@link BrowserLauncher}.
     *
     * @param context       Android {@link Context}.
     * @param activity      Host {@link Activity}; used to create the browser.
     * @param requestId     The request ID.
     * @param requestBundle Bundle supplying {@code partner_client_id},
     *                      {@code client_id}, {@code disclaimer_flag},
     *                      {@code state}, {@code return_type}, and
     *                      {@code auth_code}.
     */
    static void requestDisclaimerAgreement(Context context, Activity activity, int requestId, Bundle requestBundle) {
        ServiceRegistry.getInstance().setRequestId(requestId);

        BrowserLauncher browser = BrowserUtil.createBrowser(context, activity);

        String disclaimerUrl = UrlBuilder.buildDisclaimerUrl(
                requestBundle.getString("partner_client_id", ""),
                requestBundle.getString("client_id", ""),
                requestBundle.getString("disclaimer_flag", ""),
                requestBundle.getString("state", ""),
                requestBundle.getString("return_type", ""),
                ServiceRegistry.getInstance().getServerUrls().getAuthServerUrl(),
                requestBundle.getString("auth_code", ""),
                SdkUtil.getTheme(context));

        browser.setUrl(disclaimerUrl);
        browser.launch();
    }
}
