package signinapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import model.ApiResponseHandler;
import model.SaAuthListener;

import util.Logger;
import util.ServiceRegistry;

/**
 * Background worker thread for account-linking and disclaimer
 * requests dispatched by the {@link SaSdkManager}.
 * <p>
 * Delegates the work to {@link LinkingApiHelper}:
 * <ul>
 *   <li>109 → {@link LinkingApiHelper#requestAccountAppLinking}</li>
 *   <li>110 → {@link LinkingApiHelper#requestDisclaimerAgreement}</li>
 *   <li>111 → {@link LinkingApiHelper#openPartnerApp}</li>
 * </ul>
 */
public class LinkingApiThread extends ApiThread implements ApiResponseHandler {

    /**
     * @param context   Android {@link Context}.
     * @param activity  Host {@link Activity}.
     * @param requestId API request code.
     * @param bundle    API parameters Bundle forwarded from the caller.
     * @param callback  Caller's {@link SaAuthListener} to receive the response.
     */
    LinkingApiThread(Context context, Activity activity, int requestId, Bundle bundle, SaAuthListener callback) {
        super(context, activity, requestId, bundle, callback);
    }

    /**
     * Dispatches to the appropriate {@link LinkingApiHelper} method
     * based on the request code. Other codes are ignored.
     *
     * @param requestId 109 or 110.
     */
    private void dispatchLinkingRequest(int requestId) {
        switch (requestId) {
            case 109:
                LinkingApiHelper.requestAccountAppLinking(requestId, this, this.requestBundle);
                break;
            case 110:
                LinkingApiHelper.requestDisclaimerAgreement(this.contextRef.get(), this.activityRef.get(), requestId, this.requestBundle);
                break;
        }
    }

    /** Forwards the final result directly to the original caller. */
    @Override
    public void handleResponse(Bundle bundle) {
        Logger.debug("LinkingAPIThread", "handleResponse - " + bundle);
        this.callback.onResponse(bundle);
    }

    /** Called with the server URL result; dispatches to the correct linking helper. */
    @Override
    public void handleCheckDomainResponse(Bundle result) {
        Logger.debug("LinkingAPIThread", "checkDomain Response - " + result);
        if (isUnavailable()) {
            Logger.debug("LinkingAPIThread", "handleCheckDomainResponse() is not available");
        } else {
            dispatchLinkingRequest(ServiceRegistry.getInstance().getRequestId());
        }
    }

    /** Not used by linking thread. */
    @Override
    public void handleGetEntryPointOfIdmResponse(Bundle responseBundle) {
        Logger.error("LinkingAPIThread", "Not implemented method in linking api thread");
    }


    @Override
    public void run() {
        if (isUnavailable()) {
            Logger.debug("LinkingAPIThread", "run() is not available");
            return;
        }

        if (this.requestId == 111) {
            // Opening the partner app needs no server URLs.
            LinkingApiHelper.openPartnerApp(this, this.contextRef.get(), this.activityRef.get(), this.requestBundle);
        } else if (ServiceRegistry.getInstance().getServerUrls() == null) {
            // URL info is absent — fetch it first; the result comes back via handleCheckDomainResponse().
            ApiRequestHelper.fetchServerUrls(this.contextRef.get(), this.requestId, this);
        } else {
            dispatchLinkingRequest(this.requestId);
        }
    }
}
