/*
 * Exercises partner account linking through LinkingApiThread and ThirdPartyDisclaimerActivity
 * under Robolectric. Each thread runs synchronously on the test thread. Its outcome is read either
 * from the activity it starts on the host or from the bundles it passes to the responses callback.
 * The disclaimer is driven by answering, in turn, each activity it starts for a result: agreement,
 * then an auth code with scope openid, then the partner app, whose result becomes the disclaimer's
 * own. The last test maps error types from a local sign-in server to numeric codes.
 */
package signinapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sybebex.app.signin.sasdk.disclaimer.ThirdPartyDisclaimerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import standin.sa.SaStandinServer;
import util.ServiceRegistry;

/**
 * A25: partner linking. Nothing public dispatches requests 109-111, so the linking thread is
 * started as SaSdkManager would start it; the disclaimer activity gets the extras the thread gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Host activity the thread starts the disclaimer from; its shadow records that start.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Bundles the thread reports through its callback; a flow that hands off to an activity adds
     * none.
     */
    private final List<Bundle> responses = new ArrayList<>();

    /**
     * Request extras for one partner; only partner_client_id varies, and the error test uses it to
     * get a different outcome per call.
     */
    private Bundle partner(String partnerClientId) {
        Bundle bundle = new Bundle();
        bundle.putString("partner_name", "netflix");
        bundle.putString("partner_client_id", partnerClientId);
        bundle.putString("access_token", "token");
        bundle.putString("client_id", "client-1");
        return bundle;
    }

    @Test
    public void acceptingTheDisclaimerOpensThePartnerWithTheIdTokenAndReturnsItsResult() {
        // Request 111 starts the disclaimer for a result instead of answering through the
        // callback; run() executes it on this thread.
        new LinkingApiThread(app, host, 111, partner("netflix-client"), responses::add).run();
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // 1000 is the request code the disclaimer is started with, and later its result code too.
        assertEquals(1000, started.requestCode);

        ActivityController<ThirdPartyDisclaimerActivity> controller =
                Robolectric.buildActivity(ThirdPartyDisclaimerActivity.class, started.intent).setup();
        ShadowActivity disclaimer = shadowOf(controller.get());
        // First step: a start for a result in AGREE_TO_DISCLAIMER mode, with the partner client id
        // as client_id.
        Intent agree = disclaimer.getNextStartedActivityForResult().intent;
        assertEquals("AGREE_TO_DISCLAIMER", agree.getStringExtra("account_mode"));
        assertEquals("netflix-client", agree.getStringExtra("client_id"));
        // Agreement comes back as is_agree_to_disclaimer true, which moves the flow on to asking
        // for an auth code.
        disclaimer.receiveResult(agree, Activity.RESULT_OK, new Intent().putExtra("is_agree_to_disclaimer", true));

        Intent authCode = disclaimer.getNextStartedActivityForResult().intent;
        assertEquals("openid", authCode.getStringExtra("scope"));
        // The id token returned here is passed on to the partner app.
        disclaimer.receiveResult(authCode, Activity.RESULT_OK, new Intent().putExtra("id_token", "id-token-1"));

        Intent partnerApp = disclaimer.getNextStartedActivityForResult().intent;
        // The partner app is opened by its link URI and package, with the id token as an extra.
        assertEquals("netflix://samsungaccount/link", partnerApp.getDataString());
        assertEquals("com.netflix.mediaclient", partnerApp.getPackage());
        assertEquals(0, partnerApp.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT); // a result is asked for
        assertEquals("id-token-1", partnerApp.getStringExtra("id_token"));
        disclaimer.receiveResult(partnerApp, Activity.RESULT_OK, new Intent().putExtra("result", 1));

        // The partner's result passes through as the disclaimer's result, and responses stays
        // empty because the answer travels back as an activity result.
        assertTrue(controller.get().isFinishing());
        assertEquals(1000, disclaimer.getResultCode());
        assertEquals(1, disclaimer.getResultIntent().getIntExtra("result", 0));
        assertTrue(responses.isEmpty());
    }

    @Test
    public void decliningTheDisclaimerCancels() {
        Intent intent = new Intent(app, ThirdPartyDisclaimerActivity.class)
                .putExtra("partner_client_id", "netflix-client").putExtra("uri", "netflix://samsungaccount/link");
        ActivityController<ThirdPartyDisclaimerActivity> controller =
                Robolectric.buildActivity(ThirdPartyDisclaimerActivity.class, intent).setup();
        ShadowActivity disclaimer = shadowOf(controller.get());
        // Answering the first step with OK but no is_agree_to_disclaimer extra counts as
        // declining, so the activity finishes with RESULT_CANCELED.
        disclaimer.receiveResult(disclaimer.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, disclaimer.getResultCode());
    }

    @Test
    public void accountLinkingMapsTheServersErrorTypes() throws Exception {
        SaStandinServer server = new SaStandinServer();
        // The registry's server URLs are reset after the property points at the local server.
        System.setProperty("sa.server.url", server.start());
        ServiceRegistry.getInstance().setServerUrls(null);
        try {
            for (String partner : new String[] {"netflix-client", "unlinked-partner", "denying-partner", "failing-partner", "other"}) {
                // Request 109 answers through the callback, one bundle per partner, in this order.
                new LinkingApiThread(app, host, 109, partner(partner), responses::add).run();
            }
        } finally {
            // Runs in finally, so the server stops and the property is cleared even if a call
            // throws.
            server.stop();
            System.clearProperty("sa.server.url");
        }
        // The first partner links; the next four fail.
        assertEquals("success", responses.get(0).getString("result"));
        int[] codes = new int[4];
        for (int i = 0; i < 4; i++) {
            assertEquals("failed", responses.get(i + 1).getString("result"));
            codes[i] = responses.get(i + 1).getInt("code");
        }
        // Codes by partner: unlinked 1018, denying 1019, failing 1020, other 1011.
        assertEquals("[1018, 1019, 1020, 1011]", java.util.Arrays.toString(codes));
    }
}
