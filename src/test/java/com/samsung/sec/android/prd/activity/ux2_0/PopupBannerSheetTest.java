/*
 * Checks the popup bottom sheet that the main screen shows from the server's popup data. For a
 * signed-in member, the sheet's button opens the popup page in the app. "Don't show for 7 days"
 * sends the popup number with the member's guid, and the next start shows no sheet. Without an
 * account, the same button only closes the sheet and sends nothing.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gnb.ui.PopupBottomSheetFragment;
import standin.shop.HttpsStandIn;

/** A11: the server's popups in the bottom sheet, whose button opens its page; "don't show" is registered and keeps them away on the next start. */
@RunWith(RobolectricTestRunner.class)
public class PopupBannerSheetTest extends MainShellTestBase {

    private PopupBottomSheetFragment awaitSheet(NativeMainActivity activity) throws InterruptedException {
        // The sheet appears after the popup data is answered, and is found by its "popUp" fragment
        // tag.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("popUp") != null);
        return (PopupBottomSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("popUp");
    }

    @Test
    public void aServerPopupShowsAndDontShowKeepsItHiddenOnTheNextStart() throws Exception {
        login("guid-campus-0001");
        NativeMainActivity activity = startMain(new Intent(app, NativeMainActivity.class));
        View sheet = awaitSheet(activity).requireView();
        assertEquals("Campus week", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        sheet.findViewById(R.id.tv_go_to_detail).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.shop.example/sec/event/week/", opened.getStringExtra("url"));
        sheet.findViewById(R.id.tv_no_show_7days).performClick();
        // The filter registration is asynchronous, so the test waits until the server has received
        // exactly one before reading its header and body.
        await(() -> calls(AppConstants.API_REGISTER_POPUP_FILTER) == 1);
        HttpsStandIn.Call filter = server.calls().stream()
                .filter(call -> call.path.equals(AppConstants.API_REGISTER_POPUP_FILTER)).findFirst().get();
        assertEquals("guid-campus-0001", filter.header("Guid"));
        assertEquals("{\"popupNoList\":[8]}", filter.body);
        // The first activity is finished before the next start, so only the new one can show a
        // sheet.
        activity.finish();

        NativeMainActivity next = startMain(new Intent(app, NativeMainActivity.class));
        // A second popup-data answer belongs to the new start. Once it is delivered, the absence
        // of the sheet is not just the answer arriving late.
        await(() -> answered(AppConstants.API_GET_POPUP_DATA) == 2);
        assertNull(next.getSupportFragmentManager().findFragmentByTag("popUp"));
    }

    @Test
    public void withoutAnAccountDontShowReachesNoServer() throws Exception {
        NativeMainActivity activity = startMain(new Intent(app, NativeMainActivity.class));
        awaitSheet(activity).requireView().findViewById(R.id.tv_no_show_7days).performClick();
        idle();
        // Without an account the sheet still closes, but the count below shows that no filter
        // request was made.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("popUp"));
        assertEquals(0, calls(AppConstants.API_REGISTER_POPUP_FILTER));
    }
}
