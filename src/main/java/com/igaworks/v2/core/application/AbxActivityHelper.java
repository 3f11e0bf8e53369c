package com.igaworks.v2.core.application;

import android.content.Context;

import io.selvedex.sdk.disabled.PushBridge;

public class AbxActivityHelper {

    /**
     * Starts the SDK: its controller registers itself and initializes with the keys (22 characters each).
     */
    public static void initializeSdk(Context context, String appKey, String secretKey) {
        new PushBridge(context.getApplicationContext(), appKey, secretKey, null, true);
    }
}
