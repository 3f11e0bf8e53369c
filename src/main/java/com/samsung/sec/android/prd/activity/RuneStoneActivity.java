/*
 * Handles a "runestone" deep link: when CommonUtils2 yields non-empty Runestone JSON, it reads the
 * RunestoneOdmResult list, serializes it with Gson and opens a shop URL carrying that JSON in the
 * chosen browser. The activity then closes its task after one second.
 */
package com.samsung.sec.android.prd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.samsung.android.rubin.sdk.module.odm.RunestoneOdmResult;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.List;
import java.util.Map;

import app.runestone.RunestoneDataReader;

import app.log.CommonUtils2;
import app.log.SecLog;

public class RuneStoneActivity extends AppCompatActivity {

    String returnUrl;
    String browser = "";
    Map<String, String> params;

    private void finishDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(this::finishAndRemoveTask, 1000);
    }

    private void processRunestoneResult() {
        String json = CommonUtils2.getRunestoneJson(this);
        SecLog.logDebug("RESULT = " + json);
        // With null or empty JSON no URL is opened and no delayed finish is posted from here.
        if (!TextUtils.isEmpty(json)) {
            openReturnUrl();
        }
    }

    private void openReturnUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder
                .scheme("https")
                .encodedAuthority(CommonUtils2.extractHost("https://www.shop.example/sec/"))
                .appendPath("sec");
        List<RunestoneOdmResult> dataList = RunestoneDataReader.readRunestoneData(this, AppConstants.RUNESTON_KEY);
        Gson gson = new Gson();
        String jsonArray = gson.toJson(dataList);
        String path = returnUrl == null ? "" : returnUrl;
        // Uri.encode escapes the JSON array so it stays a single query value.
        CommonUtils2.openUrlInBrowser(this, builder.build().toString() + path + "?runestoneData=" + Uri.encode(jsonArray), browser);

        finishDelayed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runestone);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            SecLog.logDebug("[DeepLinkLoginActivity] DeepLinkLoginActivity query : " + data);
            String host = data.getHost();
            params = CommonUtils2.parseQueryToMap(data.getQuery());
            // The browser choice is read directly from the URI and later passed to
            // CommonUtils2.openUrlInBrowser.
            browser = data.getQueryParameter("browser");
            returnUrl = data.getQueryParameter("returnUrl");
            params.remove("browser");
            SecLog.logDebug("[DeepLinkLoginActivity] DeepLinkLoginActivity query : " + params);
            // Only the "runestone" host reads the data; any other host closes after the delay.
            if ("runestone".equals(host)) {
                processRunestoneResult();
            } else {
                finishDelayed();
            }
        } else {
            finishDelayed();
        }

    }
}
