/*
 * Covers the Runestone modules that work through ContentProvider.call (collection, general LR,
 * preferred content, test) and the minimum-version check shared by all modules. Each test installs
 * a RubinStandIn, fixes the call answers with answer, and reads back through lastCall the Bundle
 * the SDK sent. Result codes in an answer ("extra_result", "result") decide whether each API
 * returns SUCCESS or a module-specific ERROR.
 */
package com.samsung.android.rubin.sdk.module;

import static com.samsung.android.rubin.sdk.RubinStandIn.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model.GeneralLRContent;
import com.samsung.android.rubin.sdk.RubinStandIn;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.generalcollection.CollectionResultCode;
import com.samsung.android.rubin.sdk.module.generalcollection.RunestoneCollectionApi;
import com.samsung.android.rubin.sdk.module.generalcollection.RunestoneCollectionListener;
import com.samsung.android.rubin.sdk.module.generalcollection.RunestoneCollectionProvider;
import com.samsung.android.rubin.sdk.module.generalcollection.model.MultiCollectionLog;
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode;
import com.samsung.android.rubin.sdk.module.generalpreference.lr.RunestoneGeneralLRApi;
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRLog;
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.RunestoneGeneralPreferredContentApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.RunestoneCookingApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.driving.RunestoneDrivingApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.RunestonePreferredWebsApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.RunestoneTripApi;
import com.samsung.android.rubin.sdk.module.runestonetest.RunestoneTestApi;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R4, call-based families (collection, general LR, preferred content, test) and the version check. */
@RunWith(RobolectricTestRunner.class)
public class RunestoneGeneralApiTest {
    private static final String GENERIC = "persona.general.generic";

    /**
     * Returns the newest Bundle that the provider recorded. With no call recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private Bundle lastCall(RubinStandIn rubin, String authority) {
        List<Bundle> calls = rubin.provider(authority).getCalls();
        // The last entry is the call made by the step just before, since each step here makes one
        // call.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void generalLrCountsInsertsAndRecommends() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        new RunestoneTestApi(rubin.app); // the LR api relies on an earlier api to register the context
        RunestoneGeneralLRApi lr = new RunestoneGeneralLRApi("shop");

        // An extra_result of 1 is the success code, and result_contents is the payload, so
        // countLogs must give SUCCESS(3).
        rubin.answer(GENERIC, "count", "extra_result", 1, "result_contents", 3);
        // A success result also carries the result-code companion, so it must be part of the
        // expected value.
        assertEquals(new ApiResult.SUCCESS<>(3, GeneralPreferenceResultCode.Companion), lr.countLogs());
        rubin.answer(GENERIC, "insert", "extra_result", 1);
        lr.insertGeneralLRLogs(Collections.singletonList(new GeneralLRLog("tv", 1L, Arrays.asList("night"))));
        // The model name passed to the constructor, "shop", travels in the call's extras as
        // extra_model.
        assertEquals("shop", lastCall(rubin, GENERIC).getBundle("extras").getString("extra_model"));
        // One GeneralLRLog in, one parcelable entry out under extra_labels.
        assertEquals(1, lastCall(rubin, GENERIC).getBundle("extras").getParcelableArrayList("extra_labels").size());
        rubin.answer(GENERIC, "recommendation", "extra_result", 1, "result_contents",
                new ArrayList<>(Collections.singletonList(new GeneralLRContent("tv", 0.8f, 1, 5L))));
        // The answer holds a Parcelable list, so RubinStandIn.answer stores it with
        // putParcelableArrayList, and recommend maps it back into content models.
        assertEquals("tv", lr.recommend().toSuccess().getData().get(0).getContent());
        // A new answer replaces the earlier one. The code 100 must map to
        // RESULT_NOT_PERMITTED_PACKAGE.
        rubin.answer(GENERIC, "count", "extra_result", 100);
        assertEquals(new ApiResult.ERROR<>(GeneralPreferenceResultCode.RESULT_NOT_PERMITTED_PACKAGE), lr.countLogs());
    }

    @Test
    public void preferredContentCountsAndReadsPreferences() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        new RunestoneTestApi(rubin.app);
        // The preference row sits under a path that ends in the model name "shop", which the API
        // below is built with.
        rubin.row("content://com.samsung.android.rubin.persona.general.preferredcontent/preference/shop", "label", "tv", "confidence", 0.6);
        rubin.answer("persona.general.preferredcontent", "count", "extra_result", 1, "result_contents", 2);

        RunestoneGeneralPreferredContentApi content = new RunestoneGeneralPreferredContentApi("shop");
        assertEquals(2, (int) content.countLogs().toSuccess().getData());
        assertEquals("tv", first(content.getGeneralPreferredContentPreference()).getLabel());
    }

    @Test
    public void batchCollectionSendsTheLogsAndMapsTheResult() throws Exception {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        new RunestoneCollectionApi(rubin.app);
        // The collection callback is left empty; only the inherited sendBatchCollectionLog is
        // used.
        RunestoneCollectionProvider host = new RunestoneCollectionProvider() {
            @Override
            public void onCollectionRequested(long startTime, long endTime, RunestoneCollectionListener listener) {
            }
        };
        // The constructor fields are the collection id, the data rows, the timestamp and the time
        // zone, and they appear in that order in the JSON body below.
        MultiCollectionLog log = new MultiCollectionLog("clt", Collections.singletonList(Collections.singletonMap("k", "v")), 5L, "UTC");

        rubin.answer("collection", "batch_collect", "result", 1);
        assertTrue(host.sendBatchCollectionLog("token", 1L, 2L, log) instanceof ApiResult.SUCCESS);
        Bundle sent = lastCall(rubin, "collection").getBundle("extras");
        assertEquals("token", sent.getString("token"));
        // The body is the log serialized with the short keys cltid, cdl, cts and ctz. For example,
        // timestamp 5L is written as the number 5.
        assertEquals("{\"cltid\":\"clt\",\"cdl\":[{\"k\":\"v\"}],\"cts\":5,\"ctz\":\"UTC\"}", sent.getString("body"));
        // A result of 102 must map to RESULT_ICS_DISABLED.
        rubin.answer("collection", "batch_collect", "result", 102);
        assertEquals(new ApiResult.ERROR<>(CollectionResultCode.RESULT_ICS_DISABLED), host.sendBatchCollectionLog("token", 1L, 2L, log));
    }

    @Test
    public void testApiCallsTheQaProvider() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        // No answer is set for the qa authority, and the test still expects SUCCESS.
        assertTrue(new RunestoneTestApi(rubin.app).testLogServer() instanceof ApiResult.SUCCESS);
        // The method name is also sent inside the call's Bundle under "method".
        assertEquals("METHOD_LOG_SERVER_TEST", lastCall(rubin, "qa").getString("method"));
    }

    @Test
    public void runestoneTooOldForEveryModuleGivesNotSupported() {
        // Version "0.9" is below what every module here accepts.
        Application app = new RubinStandIn("0.9").app;
        ApiResult<Object, CommonCode> notSupported = new ApiResult.ERROR<>(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION);
        assertEquals(notSupported, new RunestoneCookingApi(app).getCookingEvents());
        assertEquals(notSupported, new RunestoneDrivingApi(app).getDrivingEvents());
        assertEquals(notSupported, new RunestonePreferredWebsApi(app).getPreferredWebs());
        assertEquals(notSupported, new RunestoneTripApi(app).getTripEvents());
        assertEquals(notSupported, new RunestoneTestApi(app).testLogServer());
        // Each family reports the version error through its own result-code type, so the expected
        // ERRORs differ by code class.
        assertEquals(new ApiResult.ERROR<>(GeneralPreferenceResultCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION),
                new RunestoneGeneralLRApi("shop").countLogs());
        assertEquals(new ApiResult.ERROR<>(CollectionResultCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION),
                new RunestoneCollectionApi(app).sendLog("clt", Collections.singletonMap("k", "v")));
        // An unsupported version also makes isPartiallySupported false.
        assertEquals(false, new RunestoneTripApi(app).isPartiallySupported());
    }
}
