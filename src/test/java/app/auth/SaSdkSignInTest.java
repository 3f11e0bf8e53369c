package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.samsung.sec.android.prd.activity.OpenSourceLicenseActivity;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.sa.ResponseReceiverActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.sa.SaStandinServer;
import util.ServiceRegistry;

/** A24 from the app: without the SA service, a screen's requestSASDKSignIn signs in through the SA SDK (browser, secapp://sa). */
@RunWith(RobolectricTestRunner.class)
public class SaSdkSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every value handed to the sign-in callback, in call order, across both attempts in
     * the test.
     */
    private final List<String> results = new ArrayList<>();
    private SaStandinServer server;
    private OpenSourceLicenseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new SaStandinServer();
        // start() returns the base URL that the sign-in path reads from this property; tearDown
        // clears the property again.
        System.setProperty("sa.server.url", server.start());
        ServiceRegistry.getInstance().setServerUrls(null);
        ServiceRegistry.getInstance().setSignInUris(null);
        shadowOf(app).declareActionUnbindable("com.msc.action.samsungaccount.REQUEST_SERVICE");
        activity = Robolectric.setupActivity(OpenSourceLicenseActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("sa.server.url");
    }

    @Test
    public void signInOpensTheBrowserAndHandsTheAuthCodeBack() throws Exception {
        activity.requestSASDKSignIn(results::add); // no browser: the SDK fails, the caller gets "N"
        // Runs the tasks queued on the main looper so the callback's result is in the list before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("N"), results);

        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // VIEW plus BROWSABLE with http and https schemes lets an authorization URL resolve to the
        // registered browser activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        activity.requestSASDKSignIn(results::add);
        Intent opened = null;
        // Polls up to 100 times, 50 ms apart (about 5 seconds), because the intent may be started
        // asynchronously; if none arrives, opened stays null and the next line throws.
        for (int i = 0; i < 100 && (opened = shadowOf(activity).getNextStartedActivity()) == null; i++) Thread.sleep(50);
        Uri url = opened.getData();
        assertEquals(SecApplication.getAnalyticsId(), url.getQueryParameter("client_id"));
        assertEquals("secapp://sa", url.getQueryParameter("redirect_uri"));

        // The redirect echoes the state from the authorization URL; result=true with code=code-7
        // forms a successful response.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("secapp://sa?result=true&code=code-7&state=" + url.getQueryParameter("state")));
        // ResponseReceiverActivity must finish itself during create once it has taken the
        // response.
        assertTrue(Robolectric.buildActivity(ResponseReceiverActivity.class, redirect).create().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Both outcomes stay in order: the earlier failure, then the code from the redirect.
        assertEquals(List.of("N", "code-7"), results);
    }
}
