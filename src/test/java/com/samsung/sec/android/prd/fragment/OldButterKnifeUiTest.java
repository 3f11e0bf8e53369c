/*
 * Robolectric tests of the older settings fragment and its adapter, the marketing-push consent
 * dialog, and two drawer category adapters. Each test gets a fresh Host activity, which keeps the
 * last Bundle passed to onSettingChanged. Each also gets a CategoryClickListener built as a
 * dynamic proxy that appends each call's method name and arguments to calls, so click results are
 * checked as strings. row forces a measure and layout at 1080 by 20000 px before looking up a view
 * holder, because lists made by list() are never attached to a window. click idles the main looper
 * after each click so posted work and dialogs settle.
 */
package com.samsung.sec.android.prd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SettingsScreensTest;
import com.samsung.sec.android.prd.activity.TutorialActivity;
import com.samsung.sec.android.prd.adapter.MenuTextCategoryAdapter;
import com.samsung.sec.android.prd.adapter.SettingAdapter;
import com.samsung.sec.android.prd.adapter.TopLevelCategoryAdapter;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.CategoryItem;
import com.samsung.sec.android.prd.data.SettingItem;
import com.samsung.sec.android.prd.util.SecAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.SettingsManager;
import common.CategoryClickListener;

/** A31: old ButterKnife UI (SettingFragment + SettingAdapter, SecAppDialog, drawer category adapters). */
@RunWith(RobolectricTestRunner.class)
public class OldButterKnifeUiTest {
    public static class Host extends FragmentActivity implements SettingChangeListener {
        /**
         * Stays null until the fragment reports a change, which lets a test prove that a rebind
         * sent nothing.
         */
        Bundle changed;

        @Override
        public void onSettingChanged(Bundle bundle) {
            changed = bundle;
        }
    }

    /**
     * JUnit builds a new test instance per method, so each test has its own host, calls list and
     * recorder.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final CategoryClickListener recorder = (CategoryClickListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{CategoryClickListener.class}, (proxy, method, args) -> calls.add(method.getName() + Arrays.deepToString(args)));

    private View row(RecyclerView list, int position) {
        // An exact 20000 px height gives every row in these short lists room to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingFragmentShowsItsRowsAndAToggleReachesTheHost() {
        // With "NY", the marketing switch starts off and the general switch starts on.
        SettingsManager.getInstance(host).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, "NY");
        SettingFragment fragment = new SettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.recyclerView;

        assertEquals(host.getString(R.string.setting_section_notification), ((TextView) row(list, 0).findViewById(R.id.header_title)).getText().toString());
        assertTrue(((SwitchCompat) row(list, 1).findViewById(R.id.setting_switch)).isChecked());
        SwitchCompat marketing = row(list, 2).findViewById(R.id.setting_switch);
        assertFalse(marketing.isChecked());
        // a row that showed the marketing switch, reused for the general one, leaves marketing alone
        SettingAdapter adapter = (SettingAdapter) list.getAdapter();
        // Binding one holder to the marketing row and then the general row mimics recycling; the
        // marketing flag must stay off and the host must hear nothing.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(reused, 2);
        adapter.bindViewHolder(reused, 1);
        assertFalse(adapter.isMarketingPushEnabled());
        assertNull(host.changed);

        // Turning marketing on reports status "YY" and popup status "Y" to the host, then shows a
        // dialog ending with the accept text that the positive button dismisses.
        click(marketing);
        assertEquals("YY", host.changed.getString(AppConstants.SETTING_UPDATE_PUSH_STATUS));
        assertEquals("Y", host.changed.getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.push_alert_title), ((TextView) popup.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.dialog_message)).getText().toString().endsWith(host.getString(R.string.marketing_push_accept_toast)));
        click(popup.findViewById(R.id.dialog_positive));
        assertFalse(popup.isShowing());

        // The tutorial row starts TutorialActivity flagged as opened from settings.
        click(row(list, SettingItem.TUTORIAL_ITEM.ordinal()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("APP_START_FROM_SETTING", false));
    }

    @Test
    public void clearingTheCacheStillEndsWithTheToastWhenTheFragmentLeavesFirst() throws Exception {
        SettingFragment fragment = new SettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        row(fragment.recyclerView, SettingItem.DELETE_CACHE_ITEM.ordinal()).findViewById(R.id.right_text_layout).performClick();
        // The fragment is removed right after the clear starts; SettingsScreensTest.await pumps
        // the looper until the toast still appears.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        SettingsScreensTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.setting_cache_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketingPushDialogAcceptStoresTheConsent() {
        boolean[] accepted = {false};
        // Only onAccept records anything; reject is a no-op here.
        SecAppDialog.MarketingPushDialog dialog = SecAppDialog.createMarketingPushDialog(host).setListener(new SecAppDialog.MarketingPushDialog.MarketingPushListener() {
            public void onAccept() { accepted[0] = true; }
            public void onReject() { }
        });
        dialog.show();
        // Accepting runs the listener, closes the dialog, and the dialog itself stores "YY" and
        // popup status "Y".
        click(dialog.findViewById(R.id.push_accept));

        assertTrue(accepted[0]);
        assertFalse(dialog.isShowing());
        SettingsManager prefs = SettingsManager.getInstance(host);
        assertEquals("YY", prefs.getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, null));
        assertEquals("Y", prefs.getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, null));
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        // A vertical list with no window; rows exist only after row lays it out.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        return list;
    }

    private static List<CategoryItem> categories(String json) {
        // Test data uses unquoted names and single quotes, which Gson parses leniently when
        // reading from a string.
        return AppConstants.GSON.fromJson(json, new TypeToken<List<CategoryItem>>() {}.getType());
    }

    @Test
    public void topLevelCategoriesOpenTheirChildrenOrTheirLink() {
        // The first category has a child and opens it; the second has only a link and a menuType,
        // so the click reports the link with the shop base URL in front, plus "30".
        RecyclerView list = list(new TopLevelCategoryAdapter(host, categories("[{title:'TV',logName:'tv',children:[{title:'OLED',depth:2}]},"
                + "{title:'Event',link:'event/list',menuType:'30'}]"), recorder));
        assertEquals("TV", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        click(row(list, 0));
        click(row(list, 1));
        assertEquals(2, calls.size());
        // The text holds exactly two objects printed by CategoryItem's default toString, and the
        // first argument is a list.
        assertTrue(calls.get(0).startsWith("onSubCategoryOpen[[") && calls.get(0).split("CategoryItem@").length == 3);
        assertEquals("onLinkClick[https://www.shop.example/sec/event/list, 30]", calls.get(1));
    }

    @Test
    public void textCategoryWithChildrenOpensThemWithASubLevelCopy() {
        // A header row (viewType 1), a row with a url and two children, and a link row with subUrl
        // and typeCode.
        List<CategoryItem> items = categories("[{name:'Menu',viewType:1},"
                + "{name:'Phones',viewType:2,url:'/phones',children:[{name:'S',viewType:2},{name:'Z',viewType:2}]},"
                + "{name:'Deals',viewType:2,subUrl:'deals',typeCode:'10'}]");
        RecyclerView list = list(new MenuTextCategoryAdapter(host, items, recorder));
        assertEquals("Phones", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        click(row(list, 1));
        click(row(list, 2));

        // Clicking Phones changes its own child list in place: a copy of itself goes first and
        // another copy goes last, giving Phones, S, Z, Phones.
        List<CategoryItem> opened = items.get(1).getChildren();
        assertEquals(Arrays.asList("Phones", "S", "Z", "Phones"), Arrays.asList(opened.get(0).getName(), opened.get(1).getName(), opened.get(2).getName(), opened.get(3).getName()));
        // The appended copy has viewType 7 and keeps the parent's url.
        assertEquals(7, opened.get(3).getViewType());
        assertEquals("/phones", opened.get(3).getUrl());
        // A row with children reports onSubCategoryClick with false as its last argument.
        assertTrue(calls.get(0).startsWith("onSubCategoryClick[") && calls.get(0).endsWith(", false]"));
        // A row without children reports onItemClick with subUrl after the shop base URL and its
        // typeCode, here "10".
        assertEquals("onItemClick[https://www.shop.example/sec/deals, 10]", calls.get(1));
    }
}
