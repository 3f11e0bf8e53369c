/*
 * Checks that CommonUtils2.registerPushToken carries the Firebase token, the stored GUID and the
 * push status to the shop server and to CampaignClassic. It also checks that GcsApi stores the
 * token on the GCS server, and that GcsApi.registerPushConfig returns the server's refusal. Both
 * servers are fields, created fresh for each test instance. tearDown closes both servers, clears
 * both base-URL properties and resets the Volley queue through AdobePushManagerTest.resetQueue.
 */
package app.account;

import static app.account.AdobePushManagerTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.adobe.marketing.mobile.CampaignClassic;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log.CommonUtils2;
import app.log.SettingsManager;
import gcs.GcsApi;
import network.HttpRequestHelper;
import push.PushInfoRequest;
import push.PushInfoResponse;
import standin.gcs.GcsApiServer;
import standin.shop.ShopApiServer;

/** A28: the FCM token reaches the shop API, Adobe Campaign and the GCS API. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenRegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShopApiServer shop;
    private final GcsApiServer gcs = new GcsApiServer();

    public PushTokenRegistrationTest() throws Exception {
        shop = new ShopApiServer();
    }

    @After
    public void tearDown() throws Exception {
        shop.close();
        gcs.close();
        System.clearProperty("shop.api.base");
        System.clearProperty("gcs.api.base");
        AdobePushManagerTest.resetQueue();
    }

    @Test
    public void theTokenReachesShopAdobeAndGcs() throws Exception {
        shop.start();
        gcs.start();
        System.setProperty("shop.api.base", shop.baseUrl());
        System.setProperty("gcs.api.base", gcs.baseUrl());
        SettingsManager settings = SettingsManager.getInstance(app);
        // The GUID and the push status YY are read by the registration and must appear unchanged
        // in both the shop record and the CampaignClassic parameters.
        settings.putString(AppConstants.ACCOUNT_GUID, "guid-campus-0001");
        settings.putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, "YY");
        // getResult expects the token task to have finished already. Every later assertion looks
        // records up by this token.
        String token = FirebaseMessaging.getInstance().getToken().getResult();

        CommonUtils2.registerPushToken(app);
        // PREF_PUSH_TOKEN becoming equal to the token is the signal that shop registration has
        // finished, so the shop record can be read right after.
        awaitMain(() -> token.equals(settings.getString(AppConstants.PREF_PUSH_TOKEN, "")));
        assertEquals("YY", shop.registrations().get(token).get("pushStat").getAsString());
        assertEquals("guid-campus-0001", shop.registrations().get(token).get("usrId").getAsString());
        // The CampaignClassic registration can arrive separately, so this is a second wait that
        // finds the registration by its token.
        awaitMain(() -> CampaignClassic.getRegistrations().stream().anyMatch(r -> r.token.equals(token)));
        CampaignClassic.Registration adobe = CampaignClassic.getRegistrations().stream().filter(r -> r.token.equals(token)).findFirst().get();
        assertEquals("guid-campus-0001", adobe.additionalParameters.get("GUID"));
        assertEquals("YY", adobe.additionalParameters.get("pushStatus"));

        // gcs.pushInfos() is later looked up by device-0001, and the token is stored under
        // PrefKey.PUSH_TOKEN for the update request.
        AppConstants.state.DEVICE_ID = "device-0001";
        settings.putString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), token);
        PushInfoResponse[] answer = new PushInfoResponse[1];
        GcsApi.updatePushInfo(app, new PushInfoRequest(), new HttpRequestHelper.GcsResponseListener<PushInfoResponse>() {
            @Override
            public void onResponse(PushInfoResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(String message) {
                // Throwing here makes a refused update fail the test; a successful update must
                // carry result code 0000.
                throw new AssertionError(message);
            }
        });
        awaitMain(() -> answer[0] != null);
        assertEquals("0000", answer[0].code);
        assertEquals(token, gcs.pushInfos().get("device-0001").get("pushToken").getAsString());
    }

    @Test
    public void aTokenRefusedByGcsGivesNoPushNumber() throws Exception {
        gcs.start();
        System.setProperty("gcs.api.base", gcs.baseUrl());
        AppConstants.state.DEVICE_ID = "device-0002";
        // no token stored: the service's synchronous registration gets the server's refusal
        Future<PushInfoResponse> registration = Executors.newSingleThreadExecutor()
                .submit(() -> GcsApi.registerPushConfig(app, new PushInfoRequest(), null));
        // registerPushConfig blocks on its own executor thread while awaitMain keeps the main
        // looper running, so the answer can be delivered. get then returns the response.
        awaitMain(registration::isDone);
        PushInfoResponse response = registration.get();
        // Code 9001 with null data means the server assigned no push number.
        assertEquals("9001", response.code);
        assertNull(response.data);
    }
}
