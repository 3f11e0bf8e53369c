package signinapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import app.browser.BrowserUtil;

import model.SaAuthListener;

import util.Logger;
import util.SdkUtil;

/**
 * Singleton facade for the SDK's API requests.
 * <p>
 * Requests are validated here and then dispatched to a background thread
 * ({@link CommonApiThread} or {@link LinkingApiThread}) or to the installed
 * SA app; results are delivered asynchronously via {@link SaAuthListener}.
 * Failed validations trigger an immediate error callback.
 */
public class SaSdkManager {
    private int errorCode;
    // State of the request last dispatched, read back by the browser redirect (ResponseReceiverActivity)
    private String stateKey;
    private int requestType;
    private String authCode;
    private Bundle result;
    private SaAuthListener callback;

    /**
     * Validates the basic context, activity, and bundle arguments.
     *
     * @param context   the hosting Android {@link Context}
     * @param activity  the hosting {@link Activity}
     * @param bundle    the API parameters {@link Bundle}
     * @return {@code true} if all three are non-null; {@code false} otherwise
     *         (and {@code errorCode} is set accordingly).
     */
    private boolean validateCallArguments(Context context, Activity activity, Bundle bundle) {
        if (context == null) {
            Logger.error("SaSDKManager", "checkApiCallValidity : context is null !!!");
            this.errorCode = 1003;
            return false;
        } else if (activity == null) {
            Logger.error("SaSDKManager", "checkApiCallValidity : activity is null !!!");
            this.errorCode = 1004;
            return false;
        } else if (bundle != null) {
            return true;
        } else {
            Logger.error("SaSDKManager", "checkApiCallValidity : bundle is null !!!");
            this.errorCode = 1006;
            return false;
        }
    }

    /**
     * Checks whether at least one usable browser is available.
     *
     * @return {@code true} if a usable browser was found, {@code false} if the list is empty
     *         (and {@code errorCode} is set accordingly).
     */
    private boolean checkBrowserAvailable() {
        if (BrowserUtil.isUsableBrowserListEmpty()) {
            Logger.error("SaSDKManager", "checkUsableBrowserStatus : No Browsers are available");
            this.errorCode = 1001;
            return false;
        }
        return true;
    }

    /**
     * Validates client_id and redirect_uri, plus code_verifier (103, 104, 105)
     * and ipt_login_id (104).
     * @param requestId  API request code
     * @param bundle     API parameters {@link Bundle}
     * @return {@code true} if all validations pass, {@code false} otherwise
     *         (and {@code errorCode} is set accordingly).
     */
    private boolean validateCommonParams(int requestId, Bundle bundle) {
        String clientId = bundle.getString("client_id", "");
        String redirectUri = bundle.getString("redirect_uri", "");

        if (TextUtils.isEmpty(clientId)) {
            Logger.error("SaSDKManager", "checkCommonApiCallValidity : client_id is null or empty !!!");
            this.errorCode = 1007;
            return false;
        } else if (TextUtils.isEmpty(redirectUri)) {
            Logger.error("SaSDKManager", "checkCommonApiCallValidity : part_uri is null or empty !!!");
            this.errorCode = 1008;
            return false;
        } else if ((requestId == 105 || requestId == 103 || requestId == 104) && TextUtils.isEmpty(bundle.getString("code_verifier", ""))) {
            Logger.error("SaSDKManager", "checkCommonApiCallValidity : code_verifier is null or empty !!!");
            this.errorCode = 1012;
            return false;
        } else if (requestId != 104 || !TextUtils.isEmpty(bundle.getString("ipt_login_id", ""))) {
            return true;
        } else {
            Logger.error("SaSDKManager", "checkCommonApiCallValidity : iptLoginId is null or empty !!!");
            this.errorCode = 1009;
            return false;
        }
    }

    /**
     * Checks for exception conditions (null callback, invalid arguments, or no network).
     *
     * @param context   the hosting Android {@link Context}
     * @param activity  the hosting {@link Activity}
     * @param bundle    the API parameters {@link Bundle}
     * @param callback  the {@link SaAuthListener} that receives the API response
     * @return {@code true} if an exception was detected (caller should bail out);
     *         {@code false} if the request may proceed.
     */
    private boolean checkExceptionCases(Context context, Activity activity, Bundle bundle, SaAuthListener callback) {
        if (callback == null) {
            Logger.error("SaSDKManager", "checkExceptionCases : sdkResponseCallback is null !!!");
            this.errorCode = 1005;
            return true;
        } else if (!validateCallArguments(context, activity, bundle)) {
            return true;
        } else {
            if (SdkUtil.isNetworkAvailable(context)) {
                return false;
            }
            Logger.error("SaSDKManager", "checkExceptionCases : Network not available !!!");
            this.errorCode = 1010;
            return true;
        }
    }

    /**
     * Validates linking API parameters.
     * <p>
     * {@code partner_client_id} is always required; further requirements depend on the {@code requestId}:
     * <ul>
     *   <li>109 — requires {@code access_token} and {@code client_id}</li>
     *   <li>110 — requires {@code auth_code}</li>
     *   <li>111 — requires the SA app to be installed and a non-empty {@code partner_name}</li>
     * </ul>
     *
     * @param context     Android {@link Context}
     * @param requestId   API request code
     * @param bundle      API parameters {@link Bundle}
     * @return {@code true} if all required parameters are present and valid;
     *         {@code false} otherwise (and {@code errorCode} is set accordingly).
     */
    private boolean validateLinkingParams(Context context, int requestId, Bundle bundle) {
        String partnerClientId = bundle.getString("partner_client_id", "");

        if (TextUtils.isEmpty(partnerClientId)) {
            Logger.error("SaSDKManager", "checkLinkingApiCallValidity : partnerClientId is null or empty!!!");
            this.errorCode = 1015;
            return false;
        }

        if (requestId != 109) {
            if (requestId != 110) {
                if (requestId == 111 && !SdkUtil.isSaInstalled(context)) {
                    Logger.error("SaSDKManager", "checkLinkingApiCallValidity : Stand alone SA app is not installed");
                    this.errorCode = 1017;
                    return false;
                } else if (requestId != 111) {
                    return true;
                } else {
                    if (TextUtils.isEmpty(bundle.getString("partner_name", ""))) {
                        Logger.error("SaSDKManager", "checkLinkingApiCallValidity : partnerName is null or empty!!!");
                        this.errorCode = 1016;
                        return false;
                    }
                    return true;
                }
            } else if (!TextUtils.isEmpty(bundle.getString("auth_code", ""))) {
                return true;
            } else {
                Logger.error("SaSDKManager", "checkLinkingApiCallValidity : authCode is null or empty!!!");
                this.errorCode = 1014;
                return false;
            }
        }

        String clientId = bundle.getString("client_id", "");
        if (TextUtils.isEmpty(bundle.getString("access_token", ""))) {
            Logger.error("SaSDKManager", "checkLinkingApiCallValidity : accessToken is null or empty!!!");
            this.errorCode = 1013;
            return false;
        } else if (!TextUtils.isEmpty(clientId)) {
            return true;
        } else {
            Logger.error("SaSDKManager", "checkLinkingApiCallValidity : client_id is null or empty!!!");
            this.errorCode = 1007;
            return false;
        }
    }

    /**
     * Verifies that either the Stand-Alone SA app or at least one usable
     * browser is available. An installed IOT SA app is rejected.
     *
     * @param context  Android {@link Context}
     * @return {@code true} if at least one SA client or browser exists;
     *         {@code false} otherwise (and {@code errorCode} is set accordingly).
     */
    private boolean checkClientAndBrowser(Context context) {
        if (SdkUtil.isIotSaInstalled(context)) {
            Logger.error("SaSDKManager", "checkSaClientAndBrowserStatus : IOT SA app is installed");
            this.errorCode = 1002;
            return false;
        } else if (!SdkUtil.isSaInstalled(context) && BrowserUtil.isUsableBrowserListEmpty()) {
            Logger.error("SaSDKManager", "checkSaClientAndBrowserStatus : No Client and No Browsers are available");
            this.errorCode = 1001;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Validates that {@code client_id} and {@code access_token} are present and
     * non-empty, as required by the services list API.
     *
     * @param bundle  API parameters {@link Bundle}
     * @return {@code true} if both parameters are valid; {@code false} otherwise
     *         (and {@code errorCode} is set accordingly).
     */
    private boolean validateServicesListParams(Bundle bundle) {
        String clientId = bundle.getString("client_id", "");
        String accessToken = bundle.getString("access_token", "");

        if (TextUtils.isEmpty(accessToken)) {
            Logger.error("SaSDKManager", "checkServicesListApiCallValidity : accessToken is null or empty!!!");
            this.errorCode = 1013;
            return false;
        } else if (!TextUtils.isEmpty(clientId)) {
            return true;
        } else {
            Logger.error("SaSDKManager", "checkServicesListApiCallValidity : client_id is null or empty!!!");
            this.errorCode = 1007;
            return false;
        }
    }

    /**
     * Validates all preconditions and routes the request to the appropriate
     * sub-handler based on {@code requestId}:
     * <ul>
     *   <li>103–108 → {@link #startCommonRequest}</li>
     *   <li>109–111 → {@link #startLinkingRequest}</li>
     *   <li>112 → {@link #startServicesListRequest}</li>
     * </ul>
     * If any pre-condition fails, an error response is sent immediately.
     *
     * @param requestId API request code.
     * @param context   Android {@link Context}.
     * @param activity  Host {@link Activity}.
     * @param callback  Caller's {@link SaAuthListener}.
     * @param bundle    API parameters {@link Bundle} from the caller.
     */
    private void dispatchRequest(int requestId, Context context, Activity activity, SaAuthListener callback, Bundle bundle) {
        if (checkExceptionCases(context, activity, bundle, callback)) {
            Logger.debug("SaSDKManager", "Finish requested api because of the exception case.");
            sendErrorResponse(callback);
            return;
        }

        BrowserUtil.refreshUsableBrowsers(context);

        this.requestType = requestId;
        this.callback = callback;
        this.stateKey = UUID.randomUUID().toString();
        this.authCode = null;

        switch (requestId) {
            case 103:
            case 104:
            case 105:
            case 106:
                startCommonRequest(requestId, context, activity, callback, bundle);
                return;
            case 107:
                startCommonRequest(requestId, context, activity, callback, bundle);
                return;
            case 108:
                startCommonRequest(requestId, context, activity, callback, bundle);
                return;
            case 109:
            case 110:
            case 111:
                startLinkingRequest(requestId, context, activity, callback, bundle);
                return;
            case 112:
                startServicesListRequest(requestId, context, activity, callback, bundle);
            default:
                return;
        }
    }

    /**
     * Handles the common API request path: checks client and browser availability
     * and the common params, then either launches the SA app's activity
     * (when Stand-Alone SA is installed) or starts a {@link CommonApiThread}.
     *
     * @param requestId API request code.
     * @param context   Android {@link Context}.
     * @param activity  Host {@link Activity}.
     * @param callback  Caller's {@link SaAuthListener}.
     * @param bundle    API parameters {@link Bundle}.
     */
    private void startCommonRequest(int requestId, Context context, Activity activity, SaAuthListener callback, Bundle bundle) {
        if (!checkClientAndBrowser(context) || !validateCommonParams(requestId, bundle)) {
            sendErrorResponse(callback);
        } else if (SdkUtil.isSaInstalled(context)) {
            launchServiceActivity(activity, requestId, bundle);
        } else {
            new CommonApiThread(context, activity, requestId, bundle, callback).start();
        }
    }

    /**
     * Handles the services list request (112).
     * If the services list intent resolves, it is started directly;
     * otherwise a {@link CommonApiThread} is used.
     *
     * @param requestId API request code.
     * @param context   Android {@link Context}.
     * @param activity  Host {@link Activity}.
     * @param callback  Caller's {@link SaAuthListener}.
     * @param bundle    API parameters {@link Bundle} containing {@code client_id}
     *                  and {@code access_token}.
     */
    private void startServicesListRequest(int requestId, Context context, Activity activity, SaAuthListener callback, Bundle bundle) {
        if (!validateServicesListParams(bundle)) {
            sendErrorResponse(callback);
            return;
        }

        Intent intent = buildServicesListIntent(bundle);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.GET_META_DATA) == null) {
            new CommonApiThread(context, activity, requestId, bundle, callback).start();
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Handles the linking and disclaimer requests (109, 110, 111).
     *
     * @param requestId API request code.
     * @param context   Android {@link Context}.
     * @param activity  Host {@link Activity}.
     * @param callback  Caller's {@link SaAuthListener}.
     * @param bundle    API parameters {@link Bundle}.
     */
    private void startLinkingRequest(int requestId, Context context, Activity activity, SaAuthListener callback, Bundle bundle) {
        if (!checkBrowserAvailable() || !validateLinkingParams(context, requestId, bundle)) {
            sendErrorResponse(callback);
        } else {
            new LinkingApiThread(context, activity, requestId, bundle, callback).start();
        }
    }

    /**
     * Constructs the {@link Intent} for a services list call targeted at the
     * Stand-Alone SA package ({@code com.sybebex.app.signin}).
     *
     * @param bundle API parameters {@link Bundle} containing {@code client_id}
     *               and {@code access_token}.
     * @return a configured {@link Intent} ready to be started or resolved.
     */
    private Intent buildServicesListIntent(Bundle bundle) {
        String clientId = bundle.getString("client_id", "");
        String accessToken = bundle.getString("access_token", "");

        Intent intent = new Intent(SdkUtil.getActionForServiceType(112));
        intent.setPackage("com.sybebex.app.signin");
        intent.putExtra("client_id", clientId);
        intent.putExtra("access_token", accessToken);
        intent.putExtra("uri", "connected_service");
        return intent;
    }

    /**
     * Holder class for the lazily created {@link SaSdkManager} instance.
     */
    private static class SingletonHolder {
        private static final SaSdkManager INSTANCE = new SaSdkManager();
    }

    /**
     * Returns the singleton instance of {@link SaSdkManager}.
     * Thread-safe via the initialization-on-demand holder idiom.
     *
     * @return the singleton {@link SaSdkManager} instance.
     */
    public static SaSdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sends a failure response with the current error code back to the caller.
     * If {@code callback} is {@code null}, only an error is logged.
     *
     * @param callback The caller's callback; may be {@code null}.
     */
    private void sendErrorResponse(SaAuthListener callback) {
        if (callback != null) {
            Bundle errorResponse = new Bundle();
            errorResponse.putString("result", "false");
            errorResponse.putInt("code", this.errorCode);
            callback.onResponse(errorResponse);
            return;
        }
        Logger.error("SaSDKManager", "sdkResponseCallback is null !!!");
    }

    /**
     * Starts the Stand-Alone SA app's activity for the given request.
     *
     * @param activity  The host {@link Activity}.
     * @param requestId API request code; mapped to an intent action via
     *                  {@link SdkUtil#getActionForServiceType(int)}.
     * @param bundle    API parameters {@link Bundle}.
     */
    private void launchServiceActivity(Activity activity, int requestId, Bundle bundle) {
        String action = SdkUtil.getActionForServiceType(requestId);

        if (TextUtils.isEmpty(action)) {
            Logger.error("SaSDKManager", "No actions for serviceType");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage("com.sybebex.app.signin");
        intent.putExtra("key_activity_bundle_extra", bundle);
        intent.putExtra("client_id", bundle.getString("client_id", ""));
        intent.putExtra("package_name", activity.getPackageName());

        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            Logger.error("SaSDKManager", "ActivityNotFoundException occurred");
        }
    }

    public String getStateKey() {
        return this.stateKey;
    }

    public boolean isValidState(String state) {
        return this.stateKey != null && this.stateKey.equals(state);
    }

    public int getRequestType() {
        return this.requestType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /** Keeps the redirect's result; the auth code it carried goes into it as {@code auth_code}. */
    public void setResult(Bundle result) {
        if (this.authCode != null) {
            result.putString("auth_code", this.authCode);
        }
        this.result = result;
    }

    public SaAuthListener getCallback() {
        return this.callback;
    }

    public String resolveConfigValue(String key, String defaultValue) {
        return SdkUtil.getConfigValue(key, defaultValue);
    }

    /**
     * Initiates a sign-in request (105).
     *
     * @param context   Android {@link Context}.
     * @param activity  Host {@link Activity}.
     * @param callback  Caller's {@link SaAuthListener}.
     * @param apiExtras API parameters {@link Bundle} containing {@code client_id},
     *                  {@code redirect_uri}, and {@code code_verifier}.
     */
    public void requestSignIn(Context context, Activity activity, SaAuthListener callback, Bundle apiExtras) {
        dispatchRequest(105, context, activity, callback, apiExtras);
    }

    /**
     * Initiates an account check request (107).
     *
     * @param context   Android {@link Context}.
     * @param activity  Host {@link Activity}.
     * @param callback  Caller's {@link SaAuthListener}.
     * @param apiExtras API parameters {@link Bundle}.
     */
    public void requestCheckAccount(Context context, Activity activity, SaAuthListener callback, Bundle apiExtras) {
        dispatchRequest(107, context, activity, callback, apiExtras);
    }
}
