package com.samsung.android.rubin.sdk.module.inferenceengine;

import static com.samsung.android.rubin.sdk.RubinStandIn.first;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.samsung.android.rubin.sdk.RubinStandIn;
import com.samsung.android.rubin.sdk.common.Tpo;
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.RunestoneAppPreferenceApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.RunestoneCalendarApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.AmPm;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.RunestonePreferredContactsApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.RunestonePreferredDeviceApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.RunestonePreferredMusicApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.RunestonePreferredSettingApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.RunestonePreferredValuesApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.RunestonePreferredWebsApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.RunestoneSearchRecommendApi;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R4, preferences: each family reads the Rubin app's preference rows and answers into its models. */
@RunWith(RobolectricTestRunner.class)
public class RunestonePreferenceApiTest {
    private static final String PERSONA = "content://com.samsung.android.rubin.persona.";
    private final RubinStandIn rubin = new RubinStandIn("3.5.0");
    private final Application app = rubin.app;

    @Test
    public void appPreferencesAndCalendar() {
        // is_confident 1 is stored as a long and must read back as true.
        rubin.row(PERSONA + "preferredapps/apps", "package_name", "com.example.shop", "confidence", 0.7, "is_confident", 1);
        // The app-group, rank-gap and calendar rows are each inserted under their own path, and
        // each is read only by its matching accessor.
        rubin.row(PERSONA + "preferredapps/app_group", "package_name", "a", "pair_package_name", "b");
        rubin.row(PERSONA + "preferredapps/app_by_rank_gap", "package_name", "a", "rank_gap", 4L);
        rubin.row(PERSONA + "calendareventpattern/calendar_event", "title", "Launch", "starttime", 10L, "endtime", 20L);
        // The am_pm call answer is fixed to "PM"; getAmPm is expected to return it as AmPm.PM.
        rubin.answer("persona.calendareventpattern", "am_pm", "output_am_pm", "PM");

        RunestoneAppPreferenceApi apps = new RunestoneAppPreferenceApi(app);
        assertEquals("com.example.shop", first(apps.getPreferredApps()).getPackageName());
        assertEquals(true, first(apps.getPreferredApps()).isConfident());
        // With a column name, getPreferredApps returns that column's values as plain strings
        // instead of models.
        assertEquals(Arrays.asList("com.example.shop"), apps.getPreferredApps("package_name").toSuccess().getData());
        assertEquals("b", first(apps.getAppGroups()).getPairPackageName());
        assertEquals(4L, first(apps.getAppsByRankGap()).getRankGap());
        RunestoneCalendarApi calendar = new RunestoneCalendarApi(app);
        assertEquals("Launch", first(calendar.getCalendarEvents(5L, 30L)).getTitle());
        // The event runs from 10 to 20. The window 5 to 30 returns it, and the window 15 to 30
        // must return nothing.
        assertEquals(0, calendar.getCalendarEvents(15L, 30L).toSuccess().getData().size());
        // With the argument 9, the answered "PM" comes back.
        assertEquals(AmPm.PM, calendar.getAmPm("Launch", 9).toSuccess().getData());
        // The same title with 13 is expected to give ND, not the answered PM.
        assertEquals(AmPm.ND, calendar.getAmPm("Launch", 13).toSuccess().getData());
    }

    @Test
    public void preferredContactsDevicesMusicAndSettings() {
        rubin.row(PERSONA + "preferredcontacts/contacts", "display_name", "Kim", "main_phone_number", "010");
        rubin.row(PERSONA + "preferreddevice/device", "device_name", "Buds", "is_confident", 1);
        rubin.row(PERSONA + "preferredmusic/musics", "track", "Song");
        rubin.row(PERSONA + "preferredmusic/musicartists", "artist", "Band");
        // The last path segment HOME is the place that the TPO-keyed genre lookup below uses.
        rubin.row(PERSONA + "preferredmusic/musicgenres_tpo_context/HOME", "genre", "Jazz");
        // The value is stored as the long 1, and getValue is compared with the int 1.
        rubin.row(PERSONA + "preferredsettings/settings", "setting_id", "wifi", "value", 1);

        assertEquals("Kim", first(new RunestonePreferredContactsApi(app).getPreferredContacts()).getDisplayName());
        assertEquals("Buds", first(new RunestonePreferredDeviceApi(app).getPreferredDevices()).getDeviceName());
        RunestonePreferredMusicApi music = new RunestonePreferredMusicApi(app);
        assertEquals("Song", first(music.getPreferredMusic()).getTrack());
        assertEquals("Band", first(music.getPreferredMusicArtists()).getArtist());
        assertEquals("Jazz", first(music.getPreferredMusicGenresForTpoContext(Tpo.CurrentPlace.HOME)).getGenre());
        // Compares with the int 1, so getValue must hold the value 1 read from the long column.
        assertEquals(1, first(new RunestonePreferredSettingApi(app).getPreferredSetting()).getValue());
    }

    @Test
    public void preferredValuesWebsAndSearchRecommendations() {
        // The value column holds the string "42", and it is read back as that string.
        rubin.row(PERSONA + "preferredvalues/values", "value", "42", "confidence", 0.3);
        rubin.row(PERSONA + "preferredwebs/webs", "title", "Shop", "url", "https://shop.example");
        // The "result" list holds Strings, so answer stores it with putSerializable. "type" is
        // "global", matching the global-settings accessor below.
        rubin.answer("persona.searchrecommendation", "getSettingsRecommendation", "type", "global", "result", new ArrayList<>(Arrays.asList("wifi", "sound")));

        assertEquals("42", first(new RunestonePreferredValuesApi(app).getPreferredValues()).getValue());
        assertEquals("https://shop.example", first(new RunestonePreferredWebsApi(app).getPreferredWebs()).getUrl());
        // The menus must keep the answered order, "wifi" then "sound".
        assertEquals(Arrays.asList("wifi", "sound"),
                new RunestoneSearchRecommendApi(app).getRecommendedGlobalSettingMenus().toSuccess().getData().getMenus());
    }
}
