/*
 * Reads the newest on-device-model results for a key from the Runestone SDK. Both public methods
 * share one private reader. That reader compares the installed Runestone version with the version
 * the V34 module needs, and only then queries the module. A version shortfall or any exception
 * gives a new empty list, so callers do not have to handle SDK exceptions.
 */
package app.runestone;

import android.content.Context;

import com.samsung.android.rubin.sdk.RunestoneSDK;
import com.samsung.android.rubin.sdk.common.AppVersion;
import com.samsung.android.rubin.sdk.common.AppVersionKt;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.odm.RunestoneOdmResult;
import com.samsung.android.rubin.sdk.module.odm.V34RunestoneOdmModule;
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's on-device-model (ODM) results from Runestone.
 */
public class RunestoneDataReader {

    public static List<RunestoneOdmResult> readOdmResults(Context context, String key) {
        return readLatestOdmResults(context, key);
    }

    public static List<RunestoneOdmResult> readRunestoneData(Context context, String key) {
        return readLatestOdmResults(context, key);
    }

    // The newest results stored under the key; empty when Runestone is too old, fails or holds none
    private static List<RunestoneOdmResult> readLatestOdmResults(Context context, String key) {
        try {
            // registers the application context with the SDK
            new RunestoneStateApi(context);

            // compareTo below 0 means the installed version is older, and the method returns
            // before any call to the module.
            AppVersion installed = new AppVersion(RunestoneSDK.INSTANCE.getRunestoneVersion(context));
            AppVersion required = AppVersionKt.getRunestoneVersion(V34RunestoneOdmModule.class);
            // A null required version also ends with an empty list.
            if (required == null || installed.compareTo(required) < 0) {
                return new ArrayList<>();
            }

            ApiResult<List<RunestoneOdmResult>, CommonCode> result = new V34RunestoneOdmModule().getLatestOdmResult(key);
            // Results that are not SUCCESS fall through to the empty list below.
            if (result instanceof ApiResult.SUCCESS) {
                return result.toSuccess().getData();
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }
}
