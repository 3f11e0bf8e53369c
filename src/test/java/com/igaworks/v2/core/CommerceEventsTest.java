/*
 * Logs the SDK's login, custom, commerce, common and logout events after a normal start, and
 * checks that each reaches the server with its parameters and user properties. A second test logs
 * events while no network is reported. It checks that nothing is uploaded until the network
 * returns, and that the held events then arrive in the order they were logged.
 */
package com.igaworks.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** S2: login, custom, commerce, sign-up, purchase and logout events reach the server with their properties. */
public class CommerceEventsTest extends AbxTestBase {

    private static ArrayList<AdBrixRm.CommerceProductModel> products() {
        // Returns a new list on each call, holding one product: P1 at quantity 2 in KRW. "pc" and
        // "laptop" are set in that order, so "laptop" becomes abx:category2, and the color=silver
        // attribute appears on the item itself.
        return new ArrayList<>(Arrays.asList(new AdBrixRm.CommerceProductModel().setProductID("P1").setProductName("Galaxy Book")
                .setPrice(1500000.0).setDiscount(100000.0).setCurrency(AdBrixRm.Currency.KR_KRW).setQuantity(2)
                .setCategory(new AdBrixRm.CommerceCategoriesModel().setCategory("pc").setCategory("laptop"))
                .setAttrModel(new AdBrixRm.AttrModel().setAttrs("color", "silver"))));
    }

    @Test
    public void appEventsAreUploadedWithTheirProperties() throws Exception {
        initSdk(APP_KEY, SECRET_KEY);
        resumeActivity();
        AdBrixRm.AttrModel attrs = new AdBrixRm.AttrModel().setAttrs("page", "home");
        AdBrixRm.login("user-1");
        AdBrixRm.event("coupon", attrs);
        AbxCommerce.productView(products().get(0), attrs);
        AbxCommerce.addToCart(products(), attrs);
        AbxCommerce.search("book", products(), attrs);
        AbxCommerce.addToWishList(products().get(0), attrs);
        AbxCommerce.share(AdBrixRm.CommerceSharingChannel.KakaoTalk, products().get(0), attrs);
        AbxCommerce.refund("O1", products(), 3000.0, attrs);
        AbxCommon.signUp(AdBrixRm.CommonSignUpChannel.ETC, new AdBrixRm.CommonProperties.SignUp().setAttrModel(attrs));
        AbxCommon.purchase("O2", products(), 2900000.0, 100000.0, 2500.0, AdBrixRm.CommercePaymentMethod.CreditCard,
                new AdBrixRm.CommonProperties.Purchase().setAttrModel(attrs));
        // Lets all queued events be processed before reading the user id and logging out, so login
        // has taken effect.
        idle();
        assertEquals("user-1", AdBrixRm.getUserId());
        AdBrixRm.logout();
        idle();

        // Uses containsAll rather than equality, because other events, such as a session start
        // from the resume, are in the list as well.
        assertTrue(eventNames().containsAll(Arrays.asList("abx:login", "custom:coupon", "abx:product_view", "abx:add_to_cart",
                "abx:search", "abx:add_to_wishlist", "abx:share", "abx:refund", "abx:sign_up", "abx:purchase", "abx:logout")));
        assertEquals("string:user-1", lastEvent("abx:login").getJSONObject("user_properties").getString("abx:user_id"));
        assertEquals("string:home", lastEvent("custom:coupon").getJSONObject("param").getString("page"));
        JSONObject item = lastEvent("abx:product_view").getJSONObject("param").getJSONArray("abx:items").getJSONObject(0);
        assertEquals("string:P1", item.getString("abx:product_id"));
        assertEquals("string:laptop", item.getString("abx:category2"));
        assertEquals("string:silver", item.getString("color"));
        assertEquals("string:book", lastEvent("abx:search").getJSONObject("param").getString("abx:keyword"));
        assertEquals("string:KakaoTalk", lastEvent("abx:share").getJSONObject("param").getString("abx:sharing_channel"));
        // Values are tagged with their type: strings come back as "string:..." and doubles as
        // "double:3000.0".
        assertEquals("double:3000.0", lastEvent("abx:refund").getJSONObject("param").getString("abx:penalty_charge"));
        JSONObject purchase = lastEvent("abx:purchase").getJSONObject("param");
        assertEquals("string:O2", purchase.getString("abx:order_id"));
        assertEquals("string:CreditCard", purchase.getString("abx:payment_method"));
        assertEquals("string:user-1", lastEvent("abx:logout").getJSONObject("param").getString("abx:prev_user_id"));
        // After logout the previous id is carried in param as abx:prev_user_id, while the logout
        // event's user properties are empty.
        assertEquals(0, lastEvent("abx:logout").getJSONObject("user_properties").length());
    }

    @Test
    public void eventsLoggedOfflineAreUploadedWithTheNextUpload() throws Exception {
        initSdk(APP_KEY, SECRET_KEY);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Null capabilities make the network appear absent. Events logged now must be held back,
        // and the server is expected to have received none.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        resumeActivity();
        AdBrixRm.event("offline_visit", null);
        AdBrixRm.login("user-2");
        idle();
        assertEquals(0, server.events().size());

        // Restoring wifi and then logging out makes the held events upload. Their order includes
        // the session start from the resume and a user_property_changed event right after login.
        setUpNetwork();
        AdBrixRm.logout();
        idle();
        assertEquals(Arrays.asList("abx:start_session", "custom:offline_visit", "abx:login", "abx:user_property_changed", "abx:logout"), eventNames());
    }
}
