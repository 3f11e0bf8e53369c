/*
 * Checks the first-run screens by building each activity with Robolectric, clicking through its
 * view binding and reading what is left behind: started intents, activity results and
 * SettingsManager flags. The permission tests compare a granted path with a double denial. The
 * onboarding test binds SaRequestService for the sign-in path and answers that service's latest
 * callback by hand. Start.idle gives posted work looper time between steps.
 */
package com.samsung.sec.android.prd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.Start;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.activity.ux2_0.OnBoardingActivity;
import com.samsung.sec.android.prd.data.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.log.PermissionUtils;
import app.log.SettingsManager;
import app.sa.SaRequestService;

/** A3 permission explainer, A4 onboarding, A16 tutorial. */
@RunWith(RobolectricTestRunner.class)
public class IntroScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantingThePermissionsReturnsOk() {
        // With the phone-state permissions already granted, confirm alone ends the screen with
        // RESULT_OK and the first-permission flag set.
        shadowOf(app).grantPermissions(PermissionUtils.getPhoneStatePermissions());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        screen.binding.confirm.performClick();

        assertTrue(SettingsManager.getInstance(app).getBoolean(AppConstants.PREF_PERMISSION_FIRST, false));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPermanentDenialOffersTheAppSettings() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        screen.binding.confirm.performClick();
        // The permissions the screen requested are read back and answered with two denials, one
        // entry per requested permission.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_setting_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button may post its work, so the looper is idled before reading the
        // settings activity started for a result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A denial leaves PREF_PERMISSION_FIRST unset, unlike the grant case.
        assertFalse(SettingsManager.getInstance(app).getBoolean(AppConstants.PREF_PERMISSION_FIRST, false));
    }

    @Test
    public void onboardingGoesToMainOrSignsInFirst() throws Exception {
        OnBoardingActivity browse = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Three onboarding pages; tvGoToMain goes straight to NativeMainActivity with no login
        // extra.
        assertEquals(3, browse.binding.vpOnBoarding.getAdapter().getItemCount());
        browse.binding.tvGoToMain.performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra(NativeMainActivity.ONBOARDING_LOGIN_EXTRA_KEY));
        assertTrue(browse.isFinishing());

        // Binding this component returns the SaRequestService binder, so the sign-in request from
        // tvGoToLogin reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.sybebex.app.signin", "com.msc.sa.service.RequestService"),
                Robolectric.setupService(SaRequestService.class).onBind(null));
        OnBoardingActivity login = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        login.binding.tvGoToLogin.performClick();
        // Start.idle(200) runs four 50 ms looper steps, so the bind and the request can complete
        // before the asserts.
        Start.idle(200);
        // the stand-in holds no client credentials: the placeholder secret gets no auth code
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(login.isFinishing());

        // behind the check: the service answers the next request's callback with a code
        login.binding.tvGoToLogin.performClick();
        Bundle code = new Bundle();
        code.putString("authcode", "code-from-samsung-account");
        // The second click registers a new callback, now last in the list. Answering it with a
        // code sends the screen to NativeMainActivity with that code as the login extra.
        SaRequestService.callbacks.get(SaRequestService.callbacks.size() - 1).onReceiveAuthCode(100, true, code);
        Start.idle(200);
        main = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("code-from-samsung-account", main.getStringExtra(NativeMainActivity.ONBOARDING_LOGIN_EXTRA_KEY));
        // Signing in from onboarding also sets SECOND_ONBOARDING_BLOCK.
        assertTrue(SettingsManager.getInstance(app).getBoolean(AppConstants.SECOND_ONBOARDING_BLOCK, false));
    }

    @Test
    public void tutorialPagesThroughAndSkipCloses() {
        // Opened with APP_START_FROM_SETTING set; with that extra, finishing the tutorial starts
        // no other activity.
        Intent fromSetting = new Intent(app, TutorialActivity.class).putExtra("APP_START_FROM_SETTING", true);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, fromSetting).setup().get();
        tutorial.binding.nextButton.performClick();
        tutorial.binding.nextButton.performClick();
        // Two next clicks reach page index 2, the last page, where skip is GONE; a third next
        // finishes the screen.
        assertEquals(2, tutorial.binding.viewPager.getCurrentItem());
        assertEquals(View.GONE, tutorial.binding.skipButton.getVisibility());
        tutorial.binding.nextButton.performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        TutorialActivity skipped = Robolectric.buildActivity(TutorialActivity.class, fromSetting).setup().get();
        // Skip on the first page closes the screen as well.
        skipped.binding.skipButton.performClick();
        assertTrue(skipped.isFinishing());
    }
}
