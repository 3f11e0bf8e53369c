/*
 * Checks the interest picker that follows an onboarding sign-in. A member with no interests signs
 * in, and the main screen finishes after starting InterestActivity. In the picker, two interests
 * from the first category group are picked and one is deleted again. Registering then sends the
 * remaining one to the server, together with the member's guid. A second onboarding sign-in must
 * then keep the main screen open on home.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.gnb.ui.HomeFragment;
import app.webbridge.WebAppInterface;
import standin.shop.HttpsStandIn;

/** A12: after the onboarding login, a member without interests picks them; the choice is registered with the server. */
@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest extends MainShellTestBase {

    /**
     * Adds the onboarding extra, starts the main screen, then calls loginSucces on the "secapp"
     * JavaScript interface of the login WebView, as the page would after a successful login. The
     * JSON marks the member as not a welcome-popup target and galcamsMbr N.
     */
    private static NativeMainActivity signInFromOnboarding(Intent intent) {
        NativeMainActivity main = startMain(intent.putExtra(NativeMainActivity.ONBOARDING_LOGIN_EXTRA_KEY, "onboarding"));
        ((WebAppInterface) shadowOf(main.binding.loginWebView).getJavascriptInterface("secapp"))
                .loginSucces("{\"loginSucces\":\"Y\",\"isWelcomePopupTarget\":false,\"galcamsMbr\":\"N\"}");
        return main;
    }

    private static ViewGroup chips(RecyclerView groups) {
        // The chips of the first category group, read again after each click because rebinding can
        // replace the child views.
        return groups.getChildAt(0).findViewById(R.id.cg_intrest_group);
    }

    @Test
    public void interestsAreChosenAndRemovedAndTheChoiceReachesTheServer() throws Exception {
        login("guid-campus-0002");
        NativeMainActivity main = signInFromOnboarding(new Intent(app, NativeMainActivity.class));
        // The main screen finishes only after starting the picker, so the started intent is read
        // once isFinishing is true.
        await(main::isFinishing);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(InterestActivity.class.getName(), picker.getComponent().getClassName());

        InterestActivity activity = Robolectric.buildActivity(InterestActivity.class, picker).setup().get();
        RecyclerView groups = activity.binding.rvInterestCategories;
        await(() -> groups.getChildCount() == 2); // five categories, four a row
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_sub_lists)).getChildAt(0).performClick();
        idle();
        // Idling after each click lets the selected-interests list and the register button update
        // before the next step.
        chips(groups).getChildAt(0).performClick();
        idle();
        chips(groups).getChildAt(1).performClick();
        idle();
        RecyclerView selected = activity.binding.rvSelectedInterests;
        assertEquals(2, selected.getChildCount());
        assertTrue(activity.binding.tvRegister.isEnabled());
        selected.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(1, selected.getChildCount());
        // Deleting the first selected interest also unchecks its chip, so both lists stay in step.
        assertFalse(((Checkable) chips(groups).getChildAt(0)).isChecked());

        activity.binding.tvRegister.performClick();
        await(activity::isFinishing);
        HttpsStandIn.Call register = server.calls().stream()
                .filter(call -> call.path.equals(AppConstants.API_INTEREST_CATEGORY_REGISTER)).findFirst().get();
        assertEquals("guid-campus-0002", register.header("Guid"));
        // Only the menu number of the chip still selected remains in gnbMenuNoList; the deleted
        // one is absent.
        assertEquals("{\"gnbMenuNoList\":[102]}", register.body);
        assertEquals(NativeMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        NativeMainActivity again = signInFromOnboarding(new Intent(app, NativeMainActivity.class));
        // The register-check API has been answered twice: once for each sign-in. Only after the
        // second answer is delivered can the test check that no picker was started this time.
        await(() -> answered(AppConstants.API_INTEREST_CATEGORY_REGISTER_CHECK) == 2);
        assertFalse(again.isFinishing());
        assertTrue(shown(again) instanceof HomeFragment);
    }
}
