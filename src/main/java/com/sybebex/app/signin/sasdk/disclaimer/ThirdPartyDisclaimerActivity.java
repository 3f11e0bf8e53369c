/*
 * Chains three activities for a partner client. First comes a disclaimer-agreement screen in the
 * sign-in app, then an auth-code request that returns an ID token, then a VIEW of the supplied uri
 * in one fixed media client package, which receives that token. onCreate checks the
 * partner_client_id and uri extras and starts the first step. onActivityResult moves to the next
 * step on each success and ends with RESULT_CANCELED on any failure. clientId, uri and idToken are
 * shared fields that fill in as the chain advances.
 */
package com.sybebex.app.signin.sasdk.disclaimer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import util.Logger;

public class ThirdPartyDisclaimerActivity extends Activity {
    private static final String TAG = "ThirdPartyDisclaimerActivity";

    /**
     * These request codes tell onActivityResult which step has returned. REQUEST_NETFLIX is also
     * reused as the result code handed back to the caller.
     */
    private static final int REQUEST_NETFLIX = 1000;
    private static final int REQUEST_DISCLAIMER = 2000;
    private static final int REQUEST_AUTH_CODE = 3000;

    private String uri;
    private String idToken;
    private String clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        clientId = intent.getStringExtra("partner_client_id");
        uri = intent.getStringExtra("uri");

        // Both checks run before any child activity starts. A missing extra finishes without
        // calling setResult, which leaves the default RESULT_CANCELED.
        if (TextUtils.isEmpty(clientId)) {
            Logger.debug(TAG, "client_id is null or empty. request failed");
            finish();
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            Logger.debug(TAG, "uri is null or empty. request failed");
            finish();
            return;
        }
        startThirdPartyDisclaimerActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result from any step aborts the whole chain before the request code is looked
        // at.
        if (resultCode != RESULT_OK) {
            Logger.error(TAG, "Result Failed or Canceled");
            cancelAndFinish();
            return;
        }

        switch (requestCode) {
            case REQUEST_DISCLAIMER:
                // Agreement must be stated explicitly; a missing extra defaults to false and
                // cancels.
                if (data != null && data.getBooleanExtra("is_agree_to_disclaimer", false)) {
                    Logger.debug(TAG, "Third party disclaimer was agreed");
                    startAuthCodeActivityForIdToken();
                } else {
                    Logger.error(TAG, "DisclaimerActivity result was failed or canceled");
                    cancelAndFinish();
                }
                break;
            case REQUEST_AUTH_CODE:
                if (data != null) {
                    // Only the presence of data is checked here, so idToken takes whatever
                    // id_token extra is present, including null.
                    idToken = data.getStringExtra("id_token");
                    startNetflixClient();
                } else {
                    Logger.error(TAG, "Auth code or ID token result was failed");
                    cancelAndFinish();
                }
                break;
            case REQUEST_NETFLIX:
                if (data != null) {
                    Logger.debug(TAG, "Netflix linking result : " + data.getIntExtra("result", 0));
                    // Passes on the media client's data with 1000 as this activity's result code,
                    // so the caller receives 1000 rather than RESULT_OK.
                    setResult(requestCode, data);
                    finish();
                } else {
                    Logger.error(TAG, "Netflix linking result data is null");
                    cancelAndFinish();
                }
                break;
            default:
                cancelAndFinish();
                break;
        }
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void startThirdPartyDisclaimerActivity() {
        Logger.debug(TAG, "startThirdPartyDisclaimerActivity");
        Intent intent = new Intent();
        intent.setClassName("com.sybebex.app.signin", "com.sybebex.app.signin.AccountView");
        intent.putExtra("client_id", clientId);
        intent.putExtra("account_mode", "AGREE_TO_DISCLAIMER");
        intent.putExtra("OSP_VER", "OSP_02");
        startActivityForResult(intent, REQUEST_DISCLAIMER);
    }

    private void startAuthCodeActivityForIdToken() {
        Logger.debug(TAG, "startAuthCodeActivityForIdToken");
        Intent intent = new Intent("com.samsung.android.samsungaccount.action.REQUEST_AUTHCODE");
        intent.setPackage("com.sybebex.app.signin");
        intent.putExtra("client_id", clientId);
        intent.putExtra("scope", "openid");
        startActivityForResult(intent, REQUEST_AUTH_CODE);
    }

    private void startNetflixClient() {
        Logger.debug(TAG, "startNetflixClient");
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent resolve to the target package even
            // while that package is in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.setPackage("com.netflix.mediaclient");
            intent.putExtra("id_token", idToken);
            startActivityForResult(intent, REQUEST_NETFLIX);
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "ActivityNotFoundException occurred during startThirdPartyFromDeepLink", e);
            cancelAndFinish();
        }
    }
}
