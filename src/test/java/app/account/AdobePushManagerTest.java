/*
 * Runs AdobePushManager requests under Robolectric against a local HTTPS ShopApiServer. The tests
 * check the headers sent, how responses are unwrapped, that a server with another certificate is
 * refused, and the retry dialog shown on errors. Each test starts a server and points the
 * shop.api.base system property at it. tearDown closes the server, clears that property and resets
 * the VolleyQueueManager singleton. Every request goes through send, which records the result or
 * the error message and runs the main looper through awaitMain until a listener fires.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.shop.HttpsStandIn;
import standin.shop.ShopApiServer;

/** A27: the shop API client (AdobePushManager over VolleyQueueManager's pinned TLS) against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdobePushManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopApiServer server;

    @After
    public void tearDown() throws Exception {
        // server is still null when a test fails before startServer, and this guard keeps tearDown
        // from throwing a NullPointerException.
        if (server != null) server.close();
        System.clearProperty("shop.api.base");
        resetQueue();
    }

    /** VolleyQueueManager keeps one queue per process; each test has its own application. */
    static void resetQueue() throws Exception {
        // Uses reflection to set the private static field named instance to null, so the next
        // request builds a new queue. getDeclaredField throws NoSuchFieldException if that field
        // is ever renamed.
        Field instance = VolleyQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void startServer(String keyStore) throws Exception {
        // Tests that expect a working connection pass null for keyStore, while the certificate
        // test passes a path to a PKCS#12 file.
        server = new ShopApiServer(ShopApiServer.DEFAULT_DATA, keyStore);
        server.start();
        // Requests on relative API paths are expected to reach this server through shop.api.base,
        // which tearDown clears again.
        System.setProperty("shop.api.base", server.baseUrl());
    }

    @Test
    public void sendsAuthHeadersOverPinnedTlsAndUnwrapsTheResult() throws Exception {
        startServer(null);
        // A null result[1] shows that onError never ran. The version 2.6.4 is the appVersion of
        // the first entry in the items array of ShopApiServer.DEFAULT_DATA.
        String[] result = send(AdobePushManager.create(app).jsonRequestNoBody(Request.Method.GET, AppConstants.API_APP_VERSION + "?stId=1"));
        assertNull(result[1]);
        assertEquals("2.6.4", new JSONObject(result[0]).getJSONArray("items").getJSONObject(0).getString("appVersion"));

        // The first recorded call must carry REQ_APP_INFO equal to the app version and a
        // REQ_AUTH_ACCESS_TOKEN longer than 100 characters.
        HttpsStandIn.Call call = server.calls().get(0);
        assertEquals("2.6.4", call.header("REQ_APP_INFO"));
        assertTrue(call.header("REQ_AUTH_ACCESS_TOKEN").length() > 100);
    }

    @Test
    public void unwrapsTheStatusEnvelopeAndTheXmlPayload() throws Exception {
        startServer(null);
        // The Guid header selects the cart, and size=3 limits the page, so cartList holds 3
        // entries while totalCount still reports 4.
        Map<String, String> headers = new HashMap<>();
        headers.put("Guid", "guid-campus-0001");
        String[] cart = send(AdobePushManager.create(app).setHeaders(headers)
                .jsonRequestWithListener(Request.Method.GET, AppConstants.API_GET_HOME_CART_LIST + "?size=3", null));
        assertEquals(3, new JSONObject(cart[0]).getJSONArray("cartList").length());
        assertEquals(4, new JSONObject(cart[0]).getInt("totalCount"));

        String[] card = send(AdobePushManager.create(app).jsonRequest(Request.Method.POST,
                AppConstants.API_MEMBERSHIP_GETMEMBER_CARD_API, new JSONObject().put("ivmemid", "M000100")));
        // evtype and evrepcardno are read as plain JSON fields, so the client must hand the
        // payload to onResult already converted to JSON.
        JSONObject payload = new JSONObject(card[0]);
        assertEquals("S", payload.getString("evtype"));
        assertEquals("9410123412341234", payload.getString("evrepcardno"));
    }

    @Test
    public void refusesAServerWithAnotherCertificate() throws Exception {
        startServer("src/test/resources/standin/other.p12");
        String[] result = send(AdobePushManager.create(app).jsonRequestNoBody(Request.Method.GET, AppConstants.API_APP_VERSION));
        // With a mismatched certificate the request ends in onError with UNKNOWN_ERROR. The server
        // also records no call, which shows the request never got past the handshake.
        assertEquals(AppConstants.UNKNOWN_ERROR, result[1]);
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void anErrorResultReachesTheErrorPath() throws Exception {
        startServer(null);
        // An empty registration body gets an error result from the server, and that result must
        // arrive through onError as UNKNOWN_ERROR rather than through onResult.
        String[] result = send(AdobePushManager.create(app).jsonRequest(Request.Method.POST, AppConstants.API_REGISTRATION, new JSONObject()));
        assertEquals(AppConstants.UNKNOWN_ERROR, result[1]);

        // This is a one-element array so the anonymous listener can record which button was
        // chosen.
        String[] choice = new String[1];
        AdobePushManager.create(app).showNetworkError(1, null, new AdobePushManager.FinishListener() {
            @Override
            public void onRetry() {
                choice[0] = "retry";
            }

            @Override
            public void onFinish() {
                choice[0] = "finish";
            }
        });
        // Finds the positive button of the dialog that showNetworkError just opened and clicks it;
        // this must call onRetry and not onFinish.
        Button retry = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive);
        assertEquals(app.getString(R.string.retry), retry.getText().toString());
        retry.performClick();
        assertEquals("retry", choice[0]);
    }

    /** Sends and waits for the listener: {result, error message}. */
    static String[] send(AdobePushManager request) throws InterruptedException {
        // result[0] holds the response and result[1] the error message. String.valueOf turns a
        // null message into the text "null", so a failure always leaves result[1] non-null.
        String[] result = new String[2];
        boolean[] done = new boolean[1];
        request.sendCurrentRequest(new AdobePushManager.ResultListener() {
            @Override
            public void onResult(String response) {
                result[0] = response;
                done[0] = true;
            }

            @Override
            public void onError(VolleyError error) {
                result[1] = String.valueOf(error.getMessage());
                done[0] = true;
            }
        });
        // Volley delivers its answers through the main looper, so the looper has to be run here or
        // the listener would never fire.
        awaitMain(() -> done[0]);
        return result;
    }

    /** Runs the main looper until the condition holds (Volley answers on the main thread). */
    static void awaitMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives a 15-second deadline. Each round idles the main looper so queued deliveries run,
        // then sleeps 10 ms so the network threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
