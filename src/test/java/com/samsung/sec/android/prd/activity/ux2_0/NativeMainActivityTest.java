/*
 * Exercises NativeMainActivity against the shop server. Tests cover tab switching and back
 * navigation, and which pages the floating buttons, chatbot and membership join open. Others cover
 * the barcode on the membership card and how deep links are routed. Screens are checked through
 * the fragment in fl_fragment and through the activities the app was asked to start.
 * assertOpenedInTheApp requires that a tap started exactly one WebViewActivity, carrying the
 * expected URL.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.samsung.sec.android.prd.data.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gnb.ui.HomeFragment;
import app.gnb.ui.MenuFragment;
import app.gnb.ui.OfferFragment;
import app.gnb.ui.WebViewFragment;
import app.ui.binding.MembershipCardDialogBinding;

/** A5: the main shell (NativeMainActivity) against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NativeMainActivityTest extends MainShellTestBase {

    @Test
    public void opensOnHomeEachTabShowsItsFragmentAndBackReturnsToTheLastTab() {
        NativeMainActivity activity = startMain(new Intent(app, NativeMainActivity.class));
        assertTrue(shown(activity) instanceof HomeFragment);
        activity.binding.llMenu.performClick();
        idle();
        assertTrue(shown(activity) instanceof MenuFragment);
        activity.binding.llOffer.performClick();
        idle();
        assertTrue(shown(activity) instanceof OfferFragment);
        // Back returns to the previous tab (menu), not to home, so the shell tracks the tabs that
        // were visited.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof MenuFragment);
        activity.binding.llCart.performClick();
        idle();
        assertTrue(shown(activity) instanceof WebViewFragment);
        // The cart tab shows a WebViewFragment and hides the toolbar.
        assertEquals(View.GONE, activity.binding.llToolbar.getVisibility());
        activity.binding.llHome.performClick();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    /** The one screen a tap started: the in-app browser with the page's URL. */
    private void assertOpenedInTheApp(String url) {
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
        // A second started activity would mean the tap also opened something else, such as an
        // outside browser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFabsTheChatbotAndTheMembershipJoinOpenTheirPagesInTheApp() throws Exception {
        NativeMainActivity activity = startMain(new Intent(app, NativeMainActivity.class));
        ViewGroup fabs = activity.binding.fabContainer;
        await(() -> fabs.getChildCount() == 4); // two FABs in dispSeq order, the chatbot, the up arrow
        // Empties the queue of activities the main screen started on its own, so each later check
        // sees only what its tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
        ((ViewGroup) fabs.getChildAt(0)).getChildAt(0).performClick();
        // Each FAB is a container; the click goes to its first child.
        assertOpenedInTheApp("https://www.shop.example/sec/ai-chatbot/");
        ((ViewGroup) fabs.getChildAt(1)).getChildAt(0).performClick();
        assertOpenedInTheApp("https://www.shop.example/sec/broadcasts/");
        fabs.getChildAt(2).performClick(); // the chatbot
        assertOpenedInTheApp("https://www.shop.example/sec/ai-chatbot/");
        // The membership dialog's confirm button is clicked without the dialog being opened first.
        activity.binding.membershipDialog.membershipMoveDialogConfirmBtn.performClick();
        assertOpenedInTheApp("https://www.shop.example/sec/membership/membershipJoin/");
    }

    @Test
    public void theMembershipCardShowsABarcodeOfTheCardNumber() throws Exception {
        login("guid-campus-0001");
        NativeMainActivity activity = startMain(new Intent(app, NativeMainActivity.class));
        activity.binding.ibBarcode.performClick();
        MembershipCardDialogBinding card = activity.binding.membershipDialog;
        await(() -> card.barcodeImg.getDrawable() != null);
        assertEquals(View.VISIBLE, card.barcodePointDimLayout.getVisibility());
        // The card number is shown in four groups of four digits, separated by three spaces.
        assertEquals("9410   1234   1234   1234", card.cardNumTxt.getText().toString());

        // Decodes the drawn bitmap with ZXing, so the test checks the bars actually encode the
        // sixteen digits without spaces, not only that an image was set.
        Bitmap barcode = ((BitmapDrawable) card.barcodeImg.getDrawable()).getBitmap();
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels)))).getText();
        assertEquals("9410123412341234", decoded);
    }

    @Test
    public void aDeepLinkRoutesToItsTabOrPageAndAForeignOneIsBlocked() {
        // The offer navigation constant switches the shell to the offer tab.
        NativeMainActivity offer = startMain(new Intent(app, NativeMainActivity.class)
                .putExtra("url", AppConstants.NAVIGATION_URL_OFFER));
        assertTrue(shown(offer) instanceof OfferFragment);

        NativeMainActivity page = startMain(new Intent(app, NativeMainActivity.class)
                .putExtra("url", "https://www.shop.example/sec/event/week/"));
        // A page on the shop's own host keeps home in the shell and opens the page in
        // WebViewActivity.
        assertTrue(shown(page) instanceof HomeFragment);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.shop.example/sec/event/week/", opened.getStringExtra("url"));

        NativeMainActivity foreign = startMain(new Intent(app, NativeMainActivity.class)
                .putExtra("url", "https://phish.example/sec/"));
        // A URL on another host leaves home showing and starts nothing at all.
        assertTrue(shown(foreign) instanceof HomeFragment);
        assertNull(shadowOf(foreign).getNextStartedActivity());
    }
}
