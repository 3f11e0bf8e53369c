/*
 * Builds NativeMainActivity, then SauceFlexActivity with a broadcast URL, and calls the object the
 * player's WebView registered as "sauceflex" directly, as page script would. Each bridge call must
 * make the main activity start WebViewActivity with a url extra. A product link opens as given
 * while the player enters picture-in-picture; a login request opens the login page with a
 * returnUrl for the broadcast while the player finishes.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.sec.android.prd.activity.SauceFlexActivity;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.activity.ux2_0.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A14: SauceFlexActivity plays the broadcast; its bridge calls reach NativeMainActivity through intent_action_sauce. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommerceTest extends WebTestBase {
    private static final String BROADCAST = "https://player.sauceflex.com/broadcast/campus-live-1";
    private NativeMainActivity main;
    private SauceFlexActivity player;
    private JsBridge bridge;

    @Before
    public void startPlayer() {
        main = Robolectric.buildActivity(NativeMainActivity.class).setup().get();
        // Lets the main screen finish its start-up work before the player is built.
        idle();
        player = Robolectric.buildActivity(SauceFlexActivity.class,
                new Intent(app, SauceFlexActivity.class).putExtra("url", BROADCAST)).setup().get();
        ShadowWebView web = shadowOf(player.binding.webView);
        assertEquals(BROADCAST, web.getLastLoadedUrl());
        // The bridge is taken from the WebView's registered interfaces, so the tests exercise the
        // same object the page would call.
        bridge = (JsBridge) web.getJavascriptInterface("sauceflex");
        // Drains the intents the main screen started by itself, so openedByMain sees only what the
        // bridge call caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
    }

    private Intent openedByMain() {
        // Idles so the bridge's intent reaches the main activity and its start is recorded.
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void aProductOfTheBroadcastOpensInTheAppWhileThePlayerGoesPictureInPicture() {
        bridge.sauceflexMoveProduct("{\"linkUrl\":\"https://www.shop.example/sec/goods/G100\"}");
        assertEquals("https://www.shop.example/sec/goods/G100", openedByMain().getStringExtra("url"));
        assertTrue(player.isInPictureInPictureMode());
    }

    @Test
    public void aLoginRequestClosesThePlayerAndOpensTheLoginPageReturningToTheBroadcast() {
        bridge.sauceflexMoveLogin();
        // The returnUrl is the shop's broadcasts path plus campus-live-1, the id at the end of the
        // player URL.
        assertEquals("https://www.shop.example/sec/member/indexLogin/?returnUrl=https://www.shop.example/sec/broadcasts/campus-live-1",
                openedByMain().getStringExtra("url"));
        assertTrue(player.isFinishing());
    }
}
