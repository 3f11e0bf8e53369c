package com.samsung.android.rubin.sdk.module.state;

import static org.junit.Assert.assertEquals;

import com.samsung.android.rubin.sdk.RubinStandIn;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.state.model.RunestoneEnableCondition;
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode;
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R1: the Runestone state the Rubin app reports, and what the SDK derives from it. */
@RunWith(RobolectricTestRunner.class)
public class RunestoneStateApiTest {

    @Test
    public void okAndEnabledStateGivesAccountModeAndAvailability() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        // The three keys make up the state answer that the SDK reads.
        rubin.answer("state", "getRubinState", "currentRubinState", "OK", "isEnabledInSupportedApps", true, "isDeviceRubinSupported", true);
        RunestoneStateApi api = new RunestoneStateApi(rubin.app);

        RunestoneState state = api.getRunestoneState().toSuccess().getData();
        assertEquals(RunestoneEnableCondition.OK, state.getCurrentRubinState());
        assertEquals(true, state.isEnabledInSupportedApps());
        // An OK state with isEnabledInSupportedApps true must give ACCOUNT mode.
        assertEquals(RunestoneOperationMode.ACCOUNT, api.getRunestoneOperationMode().toSuccess().getData());
        assertEquals(true, api.isRunestoneAvailable().toSuccess().getData());
    }

    @Test
    public void stateThatIsNotOkGivesDeviceModeOrUnavailable() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        // NOT_AGREED together with device support is the case that must lead to DEVICE mode.
        rubin.answer("state", "getRubinState", "currentRubinState", "NOT_AGREED", "isEnabledInSupportedApps", false, "isDeviceRubinSupported", true);
        RunestoneStateApi api = new RunestoneStateApi(rubin.app);

        RunestoneState state = api.getRunestoneState().toSuccess().getData();
        // "NOT_AGREED" must come back as UNKNOWN, not as a condition of its own.
        assertEquals(RunestoneEnableCondition.UNKNOWN, state.getCurrentRubinState());
        assertEquals(false, state.isEnabledInSupportedApps());
        // A state that is not OK on a supported device gives DEVICE mode.
        assertEquals(RunestoneOperationMode.DEVICE, api.getRunestoneOperationMode().toSuccess().getData());

        // The new answer replaces the old one and drops isEnabledInSupportedApps. It also sets
        // isDeviceRubinSupported to false.
        rubin.answer("state", "getRubinState", "currentRubinState", "NOT_AGREED", "isDeviceRubinSupported", false);
        // Without device support, the mode is UNAVAILABLE and availability is false.
        assertEquals(RunestoneOperationMode.UNAVAILABLE, api.getRunestoneOperationMode().toSuccess().getData());
        assertEquals(false, api.isRunestoneAvailable().toSuccess().getData());
    }

    @Test
    public void noAnswerOrNoRunestoneGivesErrors() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        // With no answer set for getRubinState, the result must be RESULT_NOT_DEFINED_ERROR.
        assertEquals(new ApiResult.ERROR<>(CommonCode.RESULT_NOT_DEFINED_ERROR), new RunestoneStateApi(rubin.app).getRunestoneState());

        rubin = new RubinStandIn("1.4");
        // Version "1.4" is too old for the state module, so the version error comes back.
        assertEquals(new ApiResult.ERROR<>(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION), new RunestoneStateApi(rubin.app).getRunestoneState());
    }
}
