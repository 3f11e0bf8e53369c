/*
 * Drives the app's web pages: the Cart and My tabs of the main activity, and WebViewActivity. The
 * tests check that each web view loads its page with WebAppInterface registered under "secapp".
 * They also check that a window the page opens becomes a popup with its own bridge and closes
 * again. How the WebViewClient routes tapped links is covered, and so is the membership card that
 * the bridge's app menu call shows. Screens are driven with Robolectric, and anything that
 * completes later is awaited through WebTestBase's polling.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SauceFlexActivity;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.activity.ux2_0.WebViewActivity;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.gnb.ui.WebViewFragment;
import app.log.SettingsManager;
import app.ui.binding.MembershipCardDialogBinding;
import webview.PopupWebViewContainer;

/** A10: the Cart and My tabs (WebViewFragment); A13: WebViewActivity, its links and popups, its membership card. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends WebTestBase {
    /**
     * This page is loaded in WebViewActivity by every test here. It has the same host as the goods
     * link that the link test expects to stay inside the page.
     */
    private static final String PAGE = "https://www.shop.example/sec/mypage/";

    /**
     * Taps a bottom-bar view and waits until the fragment container holds a WebViewFragment. The
     * await runs the main looper, which the fragment transaction needs in order to commit.
     */
    private static WebViewFragment webTab(NativeMainActivity activity, View tab) throws Exception {
        tab.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof WebViewFragment);
        return (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    private WebViewActivity open(String url) {
        // The URL travels in the "url" extra, and setup() runs the activity through to resumed
        // before it is returned.
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
    }

    @Test
    public void cartAndMyTabsLoadTheirPagesWithTheBridge() throws Exception {
        NativeMainActivity activity = Robolectric.buildActivity(NativeMainActivity.class).setup().get();
        // The web view must have loaded the cart URL and registered a WebAppInterface under the
        // JavaScript name "secapp".
        ShadowWebView cart = shadowOf(webTab(activity, activity.binding.llCart).binding.webView);
        assertEquals(AppConstants.NAVIGATION_URL_CART, cart.getLastLoadedUrl());
        assertTrue(cart.getJavascriptInterface("secapp") instanceof WebAppInterface);
        ShadowWebView my = shadowOf(webTab(activity, activity.binding.llMy).binding.webView);
        assertEquals(AppConstants.NAVIGATION_URL_MEMBERSHIP_INFO, my.getLastLoadedUrl());
    }

    @Test
    public void webViewActivityLoadsTheUrlWithItsBridgeAndAPopupWindowOpensAndCloses() {
        WebViewActivity activity = open(PAGE);
        ShadowWebView page = shadowOf(activity.binding.webView);
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("secapp") instanceof WebAppInterface);

        // Simulates the page opening a new window: the chrome client receives a Message whose obj
        // is a WebViewTransport. Returning true means it handled the request, and the test then
        // expects its popup web view to be in the transport.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = activity.binding.webView.new WebViewTransport();
        message.obj = transport;
        assertTrue(activity.binding.webView.getWebChromeClient().onCreateWindow(activity.binding.webView, false, true, message));
        // The popup container becomes visible and holds the popup as its first child. The popup's
        // web view gets its own bridge under "secapppopup".
        RelativeLayout popups = activity.binding.webViewPopup;
        assertEquals(View.VISIBLE, popups.getVisibility());
        PopupWebViewContainer popup = (PopupWebViewContainer) popups.getChildAt(0);
        assertSame(popup.getPopupWebView(), transport.getWebView());
        assertTrue(shadowOf(popup.getPopupWebView()).getJavascriptInterface("secapppopup") instanceof WebAppInterface);

        // Closing must remove the popup and hide the container. The main page's last loaded URL
        // must stay unchanged.
        popup.findViewById(R.id.close_button).performClick();
        assertEquals(0, popups.getChildCount());
        assertEquals(View.GONE, popups.getVisibility());
        assertEquals(PAGE, page.getLastLoadedUrl());
    }

    /** A link the user taps on the page. */
    private static WebResourceRequest tap(String url) {
        // Reports a main-frame GET with a user gesture, no redirect and no headers, so the client
        // sees it as a direct tap rather than a redirect.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void linksOfThePageStayOpenInAPopupOrLeaveForTheirApp() {
        WebViewActivity activity = open(PAGE);
        WebView web = activity.binding.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets the web view load the link itself, so a link on the shop's own host
        // stays in the page. The link to another host is taken over and loaded in a popup web view
        // instead.
        assertFalse(client.shouldOverrideUrlLoading(web, tap("https://www.shop.example/sec/goods/G100")));
        assertTrue(client.shouldOverrideUrlLoading(web, tap("https://partner.example/offer")));
        PopupWebViewContainer popup = (PopupWebViewContainer) activity.binding.webViewPopup.getChildAt(0);
        assertEquals("https://partner.example/offer", shadowOf(popup.getPopupWebView()).getLastLoadedUrl());
        // A player link is taken over and starts SauceFlexActivity, and a tel: link starts an
        // ACTION_DIAL intent. Each started intent is checked with getNextStartedActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, tap("https://player.sauceflex.com/broadcast/campus-live-1")));
        assertEquals(SauceFlexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(web, tap("tel:15880000")));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void theMembershipLinkOfAPageShowsTheMembershipCard() throws Exception {
        // The account GUID and a login cookie on the page URL are set before the activity opens.
        // The test then calls callAppMenu("memberShip") on the page's bridge.
        SettingsManager.getInstance(app).putString(AppConstants.ACCOUNT_GUID, "guid-campus-0001");
        CookieManager.getInstance().setCookie(PAGE, "loginIdHash_1_=abc");
        WebViewActivity activity = open(PAGE);
        ((WebAppInterface) shadowOf(activity.binding.webView).getJavascriptInterface("secapp")).callAppMenu("memberShip");
        MembershipCardDialogBinding card = activity.binding.membershipDialog;
        // The card fills in later, so the test waits for the dim layout to become visible. It then
        // expects the card number split into four groups separated by three spaces.
        await(() -> card.barcodePointDimLayout.getVisibility() == View.VISIBLE);
        assertEquals("9410   1234   1234   1234", card.cardNumTxt.getText().toString());
    }
}
