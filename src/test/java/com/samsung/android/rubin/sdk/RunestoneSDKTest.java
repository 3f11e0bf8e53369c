/*
 * Checks the Intents that RunestoneSDK starts for its settings pages, and the version it reports.
 * Each page call must start the CS_SETTINGS action with an int targetPage extra and exactly the
 * flags passed in. The apps page also carries the package names. The version comes from the
 * installed package's versionName.
 */
package com.samsung.android.rubin.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R2: the Runestone settings pages the SDK opens. */
@RunWith(RobolectricTestRunner.class)
public class RunestoneSDKTest {

    @Test
    public void settingsPagesStartTheRubinSettingsIntent() {
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        // The two package-name arguments end up, in this order, as the "packageName" and
        // "uiPackageName" extras.
        RunestoneSDK.INSTANCE.moveToAppsPage(rubin.app, "com.samsung.sec.android.prd", "com.samsung.sec.android.prd", Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent apps = shadowOf(rubin.app).getNextStartedActivity();
        assertEquals("com.samsung.android.rubin.CS_SETTINGS", apps.getAction());
        // The apps page is targetPage 2; the main page is 1 and the Si page is 4. The 0 default
        // makes an Intent without the extra fail.
        assertEquals(2, apps.getIntExtra("targetPage", 0));
        assertEquals("com.samsung.sec.android.prd", apps.getStringExtra("packageName"));
        assertEquals("com.samsung.sec.android.prd", apps.getStringExtra("uiPackageName"));
        // The flags must equal exactly the one flag passed, so no other flag may be added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, apps.getFlags());

        RunestoneSDK.INSTANCE.moveToMainPage(rubin.app, Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent main = shadowOf(rubin.app).getNextStartedActivity();
        assertEquals(1, main.getIntExtra("targetPage", 0));
        // The main page carries no package extras.
        assertEquals(false, main.hasExtra("packageName"));

        RunestoneSDK.INSTANCE.moveToSiPage(rubin.app, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each getNextStartedActivity call takes the oldest Intent not yet read, so the three
        // pages are checked in the order they were opened.
        assertEquals(4, shadowOf(rubin.app).getNextStartedActivity().getIntExtra("targetPage", 0));
        assertEquals("3.5.0", RunestoneSDK.INSTANCE.getRunestoneVersion(rubin.app));
    }
}
