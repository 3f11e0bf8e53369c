/*
 * Checks that calls made through the page's JavaScript bridge, WebAppInterface, land where they
 * should. An add-to-cart JSON payload must become an abx:add_to_cart event at the SDK's test
 * server. A push flag update must be registered at the shop server under the stored push token and
 * then read back. Push history stored in Room must come back as a JSON array, either whole or
 * filtered by type. Each test builds a new bridge over a new activity, and the shop server and the
 * polling helpers come from WebTestBase.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.igaworks.v2.core.application.AbxActivityHelper;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.webkit.SamsungWebView;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.history.HistoryDao;
import app.history.PushHistory;
import app.log.SettingsManager;
import io.selvedex.sdk.advertising.AdvertisingIdTracker;
import standin.abx.SelvedexServer;

/** A26: calls of the page's JavaScript bridge reach what they name (the AdBrix SDK, the shop API, Room). */
@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest extends WebTestBase {

    /**
     * Each call builds a bridge over a new, fully set-up Activity and a new web view, so two calls
     * share state only through singletons. The last two constructor arguments are passed as null.
     */
    private WebAppInterface bridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new WebAppInterface(new SamsungWebView(activity), activity, null, null);
    }

    @Test
    public void aCommerceEventOfThePageReachesTheAdBrixSdk() throws Exception {
        SelvedexServer abx = new SelvedexServer();
        abx.useForSdk();
        // Reports the active network as wifi before the SDK is initialized, the same setup
        // AbxTestBase uses for its SDK tests.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // Both keys are 22 characters long. DisabledSdkTest shows that a 21-character key turns
        // the SDK off, so shortening either key would mean the event never arrives.
        AbxActivityHelper.initializeSdk(app, "abcdefghijklmnopqrstuv", "ABCDEFGHIJKLMNOPQRSTUV");
        try {
            // The assertions read back two parts of this payload: productId G100 must arrive as
            // the item's abx:product_id, and attrModel.page must arrive as the event's "page"
            // parameter.
            bridge().addToCart("{\"productList\":[{\"productId\":\"G100\",\"productName\":\"Galaxy Book\",\"price\":1990000,"
                    + "\"discount\":200000,\"quantity\":1,\"category\":\"pc\",\"categorySub\":\"laptop\"}],\"attrModel\":{\"page\":\"cart\"}}");
            // The upload happens off the test thread, so the test polls the server's events until
            // one named abx:add_to_cart appears. It fails after 15 seconds.
            await(() -> abx.events().stream().anyMatch(e -> "abx:add_to_cart".equals(e.optString("event_name"))));
            JSONObject event = abx.events().stream().filter(e -> "abx:add_to_cart".equals(e.optString("event_name"))).findFirst().get();
            // Values reach the server tagged with their type, so G100 is read back as
            // "string:G100".
            assertEquals("string:G100", event.getJSONObject("param").getJSONArray("abx:items").getJSONObject(0).getString("abx:product_id"));
            assertEquals("string:cart", event.getJSONObject("param").getString("page"));
        } finally {
            // This class does not extend AbxTestBase, so it stops the SDK dispatcher's executor
            // itself, waiting up to 5 seconds, before stopping the server. Without this, the SDK's
            // thread would outlive the test.
            AdvertisingIdTracker.getInstance().controller.dispatcher.executor.shutdownNow();
            AdvertisingIdTracker.getInstance().controller.dispatcher.executor.awaitTermination(5, TimeUnit.SECONDS);
            abx.stop();
        }
    }

    @Test
    public void aPushFlagUpdateRegistersTheTokenWithTheNewFlagsAtTheShop() throws Exception {
        // The shop records the registration under this stored token, so without it the await below
        // would time out.
        SettingsManager.getInstance(app).putString(AppConstants.PREF_PUSH_TOKEN, "token-1");
        // The same "YN" is expected both as pushStat at the shop and from getSecNotiFlags on a new
        // bridge, so the flags are sent and also kept for later reads.
        assertTrue(bridge().updateSecNotiFlags("YN"));
        await(() -> shop.registrations().containsKey("token-1"));
        assertEquals("YN", shop.registrations().get("token-1").get("pushStat").getAsString());
        assertEquals("YN", bridge().getSecNotiFlags());
    }

    @Test
    public void thePushHistoryComesBackAsJsonFromRoom() throws Exception {
        HistoryDao dao = AppConstants.AppState.MAIN_DATA_SOURCE.getDao();
        // Timestamps are whole seconds held in an int. The EVENT entry is 60 seconds older than
        // the NOTICE entry, and the test expects "Delivery", the later one, first in the
        // unfiltered list.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Room rejects database calls on the main thread, so the inserts and the bridge's reads
        // below run through offMain.
        offMain(() -> {
            dao.insertPush(new PushHistory(null, now - 60, "EVENT", "Campus week", "", "", "", "", "https://www.shop.example/sec/event/", false, ""));
            dao.insertPush(new PushHistory(null, now, "NOTICE", "Delivery", "", "", "", "", "", false, ""));
            return null;
        });
        WebAppInterface bridge = bridge();
        JSONArray all = new JSONArray(offMain(() -> bridge.getPushHistoryList("")));
        assertEquals(2, all.length());
        assertEquals("Delivery", all.getJSONObject(0).getString("title"));
        // The "EVENT" filter returns only the entry of that type, and its landing URL is exposed
        // under landingUrl.
        JSONArray events = new JSONArray(offMain(() -> bridge.getPushHistoryList("EVENT")));
        assertEquals(1, events.length());
        assertEquals("https://www.shop.example/sec/event/", events.getJSONObject(0).getString("landingUrl"));
    }
}
