/*
 * Runs NativeMainActivity's Home, Shop menu and Offers tabs against a local ShopApiServer, whose
 * base URL goes into the shop.api.base property; each test starts as a guest or a signed-in
 * member. The helpers walk the shown fragment's views: texts gathers visible text, tap clicks each
 * matching text through its nearest clickable ancestor, and await alternates polling with
 * advancing the main looper. A tap on content must start a VIEW of a shop URL that resolves to
 * AppLinkFilterActivity. server.calls() records requests, so tests can check which APIs ran and
 * with what query or body.
 */
package app.gnb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.AppLinkFilterActivity;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.VolleyQueueManager;
import app.log.SettingsManager;
import standin.shop.HttpsStandIn;
import standin.shop.ShopApiServer;

/** A6 Home, A7 Shop menu and category detail, A8 Offers: the tabs of NativeMainActivity on the shop stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same settings instance that startMain writes login data into and the Home test reads
     * MEM_ID from.
     */
    private final SettingsManager settings = SettingsManager.getInstance(app);
    private ShopApiServer server;
    private NativeMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Nulls VolleyQueueManager's private static instance by reflection, so the next use builds
        // a new queue instead of one left by an earlier test.
        Field queue = VolleyQueueManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        server = new ShopApiServer();
        server.start();
        // Must be set before startMain builds the activity that reads it.
        System.setProperty("shop.api.base", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("shop.api.base");
    }

    private void startMain(boolean loggedIn) {
        // Login keys are written before the activity is built so it starts signed in; for a guest
        // nothing is written.
        if (loggedIn) {
            settings.putBoolean(AppConstants.LOGIN_STATUS, true);
            settings.putString(AppConstants.ACCOUNT_GUID, "guid-campus-0001");
            // Home joins family and given name, giving "김캠퍼스" in the greetings checked later.
            settings.putString(AppConstants.FAMILY_NAME, "김");
            settings.putString(AppConstants.GIVEN_NAME, "캠퍼스");
        }
        main = Robolectric.buildActivity(NativeMainActivity.class).setup().get();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    /** Texts of the shown views under the given one. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view adds nothing, and neither do its children, so text in collapsed sections
        // never satisfies awaitTexts.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Taps the shown text, or the nearest view above it that handles taps. */
    private static void tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // The search continues through all children, so every matching text is tapped, not
            // only the first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** The page a tap opened: a VIEW of its shop URL, which comes back into the app through the App Link filter. */
    private static void assertOpenedThroughTheAppLinkFilter(String url) {
        // Reads the application's shadow, so intents started by any activity are seen; each call
        // consumes one.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        assertEquals(AppLinkFilterActivity.class.getName(),
                opened.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }

    private void awaitTexts(String... wanted) throws InterruptedException {
        // containsAll ignores order and extra texts, so the call only checks that all wanted texts
        // are present.
        await(() -> texts(shown().requireView()).containsAll(List.of(wanted)));
    }

    private HttpsStandIn.Call call(String path) {
        // Returns the first recorded call with exactly this path, or null if there is none, which
        // lets the guest test prove that a request never happened.
        return server.calls().stream().filter(call -> call.path.equals(path)).findFirst().orElse(null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds; each round advances the main looper by 100 ms and sleeps 10
        // ms of real time so background responses can arrive.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void homeShowsBannersCartProductsAndTheMembersWelcome() throws Exception {
        startMain(true);
        await(() -> shown() instanceof HomeFragment);
        HomeFragment home = (HomeFragment) shown();
        // main key visual, sub visual, recent and recommended products, member tier from the server
        awaitTexts("Campus week", "For you", "Buds", "최근 본 제품", "Galaxy Tab", "김캠퍼스님이 좋아하실 제품", "Galaxy S", "Galaxy Z");
        awaitTexts("Gold 회원");
        assertTrue(home.binding.tvWelcomeText.getText().toString().startsWith("김캠퍼스님,\n"));
        assertEquals(View.VISIBLE, home.binding.llMemberShip.getVisibility());
        // The member id from the membership response is stored under MEM_ID.
        assertEquals("M000100", settings.getString("MEM_ID", ""));
        await(() -> call(AppConstants.API_GET_HOME_CART_LIST) != null);
        // The home cart list is requested with size=3.
        assertEquals("3", call(AppConstants.API_GET_HOME_CART_LIST).query.get("size"));
        // The bottom sheet shows the cart count of 4 that the server reports.
        await(() -> texts(main.binding.llNotificationBottomSheet.getRoot()).contains("장바구니 속 4개의 제품이 고객님을 기다려요"));

        // Drains the intents the screen started by itself, so the next getNextStartedActivity
        // returns only the banner tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
        home.requireView().findViewById(R.id.iv_banner_image).performClick(); // the key visual
        assertOpenedThroughTheAppLinkFilter("https://www.shop.example/sec/event/week/");
    }

    @Test
    public void homeOfAGuestGreetsWithoutMembershipOrCart() throws Exception {
        startMain(false);
        await(() -> shown() instanceof HomeFragment);
        HomeFragment home = (HomeFragment) shown();
        awaitTexts("만나서 반가워요!", "For you", "Galaxy S");
        assertEquals(View.GONE, home.binding.llMemberShip.getVisibility());
        // A guest must trigger neither the cart request nor the membership request.
        assertNull(call(AppConstants.API_GET_HOME_CART_LIST));
        assertNull(call(AppConstants.API_MEMBERSHIP_GETMEMBER_API));
    }

    @Test
    public void shopListsTheGnbCategoriesAndOpensACategorysDetail() throws Exception {
        startMain(false);
        main.changeTab(NativeMainActivity.Tab.TAB_MENU);
        await(() -> shown() instanceof MenuFragment);
        awaitTexts("모바일", "혜택");
        MenuFragment menu = (MenuFragment) shown();
        // The first GNB row opens its detail; the request body shows which menu number, 100, was
        // asked for.
        menu.binding.gnbMenuList.getChildAt(0).performClick();
        await(() -> shown() instanceof GnbDetailFragment);
        awaitTexts("갤럭시 S", "Mobile", "Galaxy S");
        assertTrue(server.calls().stream().anyMatch(c -> c.body.contains("\"gnbMenuNo\":100")));

        tap(shown().requireView(), "갤럭시 S");
        assertOpenedThroughTheAppLinkFilter("https://www.shop.example/sec/smartphones/galaxy-s/");
        // Switching back to the menu tab replaces the detail fragment, so the test waits for
        // MenuFragment again.
        main.changeTab(NativeMainActivity.Tab.TAB_MENU);
        await(() -> shown() instanceof MenuFragment);
        awaitTexts("혜택");
        tap(shown().requireView(), "혜택"); // a link category
        assertOpenedThroughTheAppLinkFilter("https://www.shop.example/sec/event/");
    }

    @Test
    public void offersShowCategoriesDisplaysAndRtbBannersAndAnEmptyCategory() throws Exception {
        startMain(false);
        main.changeTab(NativeMainActivity.Tab.TAB_OFFER);
        await(() -> shown() instanceof OfferFragment);
        OfferFragment offers = (OfferFragment) shown();
        awaitTexts("All", "Mobile", "Trade-in", "Only today: extra 10%");
        // The RTB banner block must be visible once the offers load.
        assertEquals(View.VISIBLE, offers.binding.clRtbBanners.getVisibility());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
        // The tap is limited to the banner pager, so the same text elsewhere is not clicked.
        tap(offers.binding.vpRtbBanners, "Only today: extra 10%");
        assertOpenedThroughTheAppLinkFilter("https://www.shop.example/sec/event/today/");

        // a category without displays: the server has none, the list shows its empty row
        offers.binding.rvOfferCategory.getChildAt(1).performClick();
        // Selecting the second category requests offerCategoryNo 2.
        await(() -> server.calls().stream().anyMatch(c -> c.body.contains("\"offerCategoryNo\":2")));
        // The previous category's "Trade-in" must be gone, and position 0 must hold view type 2,
        // the empty row.
        await(() -> !texts(offers.binding.rvBanners).contains("Trade-in")
                && offers.binding.rvBanners.getAdapter().getItemViewType(0) == 2);
    }
}
