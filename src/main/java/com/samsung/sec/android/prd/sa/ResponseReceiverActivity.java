/*
 * Handles a redirect whose data URI carries state, result and code query parameters, passes the
 * outcome to the shared SaSdkManager singleton and then closes at once. The state is checked
 * against the manager before anything is stored. Result and code are read only when that check
 * passes, and the manager's callback receives the same Bundle that setResult stores.
 */
package com.samsung.sec.android.prd.sa;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import signinapi.SaSdkManager;

import app.log.SecLog;

public class ResponseReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (getIntent() == null) {
                SecLog.logDebug("intent is null");
            }

            Uri uri = getIntent().getData();
            // 쿼리에는 state와 인증 코드가 담겨 있어 로그에서 제외
            SecLog.logDebug("intent uri = " + uri.buildUpon().clearQuery().build().toString());
            SaSdkManager saSdkManager = SaSdkManager.getInstance();
            // The raw state parameter goes through resolveConfigValue with the manager's state
            // key, and only the resolved value is checked and used below.
            String state = SaSdkManager.getInstance().resolveConfigValue(uri.getQueryParameter("state"), saSdkManager.getStateKey());
            if (saSdkManager.isValidState(state)) {
                SecLog.logDebug("Valid state - " + state);
                Bundle result = new Bundle();
                if (saSdkManager.getRequestType() == 103
                        || saSdkManager.getRequestType() == 104
                        || saSdkManager.getRequestType() == 105) {
                    result.putString("result", uri.getQueryParameter("result"));
                    // The code is resolved with the resolved state as the second argument, so it
                    // depends on the state step above.
                    saSdkManager.setAuthCode(SaSdkManager.getInstance().resolveConfigValue(uri.getQueryParameter("code"), state));
                } else if (saSdkManager.getRequestType() == 106) {
                    result.putString("result", uri.getQueryParameter("result"));
                } else if (saSdkManager.getRequestType() == 107) {
                    result.putString("result", uri.getQueryParameter("result"));
                }

                saSdkManager.setResult(result);
                saSdkManager.getCallback().onResponse(result);
            } else {
                SecLog.logDebug("Invalid state - " + state);
            }
        } catch (Exception e) {
            // Any exception in the steps above is only logged; if it occurs before onResponse, the
            // callback is not called.
            SecLog.logException(e);
        }
        // Runs on every path, valid state or not, so the activity never stays on screen.
        finish();
    }
}
