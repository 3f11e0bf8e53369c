/*
 * Handles a deep link whose host is "bright": a mode query value of "max" or "restore" makes
 * CommonUtils2 raise or restore the screen brightness, and the activity then closes itself and its
 * task one second later.
 */
package com.samsung.sec.android.prd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.sec.android.prd.R;

import app.log.CommonUtils2;
import app.log.SecLog;

public class BrightAdjustActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bright_adjust);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            SecLog.logDebug("[BrightAdjustActivity] BrightAdjustActivity query : " + data);
            if ("bright".equals(data.getHost())) {
                String mode = data.getQueryParameter("mode");
                // A missing mode becomes an empty string so the switch never sees null, which
                // would throw; any other mode matches no case and changes nothing.
                switch (mode == null ? "" : mode) {
                    case "max":
                        CommonUtils2.setMaxBrightness(this);
                        break;
                    case "restore":
                        CommonUtils2.restoreBrightness(this);
                        break;
                }
            }
        }
        // The close is posted on every path, including null data or another host.
        new Handler(Looper.getMainLooper()).postDelayed(this::finishAndRemoveTask, 1000);
    }
}
