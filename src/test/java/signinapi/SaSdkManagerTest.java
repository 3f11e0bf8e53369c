/*
 * Tests SaSdkManager sign-in with no account app installed, so sign-in goes through a browser
 * against a local sign-in server whose URL each test sets in a system property. Results reach the
 * test through a SaAuthListener that queues bundles, and answers can arrive later, so the tests
 * poll the queue or the host's started intents. The first test follows a sign-in from the browser
 * intent to the redirect that ResponseReceiverActivity handles. The second sends one request per
 * failed precondition and checks that the error codes arrive in that order.
 */
package signinapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.samsung.sec.android.prd.sa.ResponseReceiverActivity;

import model.SaAuthListener;
import standin.sa.SaStandinServer;
import util.ServiceRegistry;

/** A24: Samsung Account sign-in through SaSdkManager (no SA app installed) and its preconditions. */
@RunWith(RobolectricTestRunner.class)
public class SaSdkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric package manager shadow, used to install a browser or the IoT package.
     */
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private final LinkedBlockingQueue<Bundle> responses = new LinkedBlockingQueue<>();
    /**
     * Every callback bundle goes into responses, so answers can be awaited with poll.
     */
    private final SaAuthListener listener = responses::add;
    private Activity activity;
    private SaStandinServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new SaStandinServer();
        base = server.start();
        System.setProperty("sa.server.url", base);
        // The registry's server and sign-in URLs are reset after the property points at this
        // test's server.
        ServiceRegistry.getInstance().setServerUrls(null);
        ServiceRegistry.getInstance().setSignInUris(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("sa.server.url");
    }

    private void installBrowser() {
        // Registers a browser activity that answers VIEW for http and https under DEFAULT and
        // BROWSABLE, so the manager has a browser to open the sign-in page in.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }

    private static Bundle signInBundle(String clientId, String redirectUri, String codeVerifier) {
        Bundle bundle = new Bundle();
        bundle.putString("client_id", clientId);
        bundle.putString("redirect_uri", redirectUri);
        bundle.putString("code_verifier", codeVerifier);
        return bundle;
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        // Waits up to 100 × 50 ms = 5 s for either a started activity or a callback answer, then
        // returns the next started intent, or null if none.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null && responses.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signInOpensTheBrowserAndTheRedirectHandsTheCodeToTheCallback() throws Exception {
        installBrowser();
        // The browser start may come later, hence the wait below.
        SaSdkManager.getInstance().requestSignIn(app, activity, listener, signInBundle("client-1", "secapp://sa", "verifier"));

        Intent browser = awaitStartedActivity();
        // No callback yet: sign-in stays pending until the redirect.
        assertTrue(responses.isEmpty());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.android.browser", browser.getPackage());
        Uri url = browser.getData();
        // The URL is the server base plus /auth/signIn, with client_id, redirect_uri and the
        // manager's state key as query parameters.
        assertTrue(url.toString(), url.toString().startsWith(base + "/auth/signIn?"));
        assertEquals("client-1", url.getQueryParameter("client_id"));
        assertEquals("secapp://sa", url.getQueryParameter("redirect_uri"));
        assertEquals(SaSdkManager.getInstance().getStateKey(), url.getQueryParameter("state"));
        // code_verifier travels in the headers bundle extra, not in the URL.
        assertEquals("verifier", browser.getBundleExtra("com.android.browser.headers").getString("code_verifier"));

        // the browser's redirect: a wrong or missing state is refused, the request's state hands the code back
        redirect("secapp://sa?result=true&code=code-1&state=other");
        redirect("secapp://sa?result=true&code=code-1");
        // Neither refused redirect produced an answer.
        assertTrue(responses.isEmpty());
        redirect("secapp://sa?result=true&code=code-1&state=" + url.getQueryParameter("state"));
        // poll with no timeout works because the receiver answers while it is being created; an
        // empty queue would give null here.
        Bundle result = responses.poll();
        assertEquals("true", result.getString("result"));
        assertEquals("code-1", result.getString("auth_code"));
        // a redirect without a code hands back none
        redirect("secapp://sa?result=false&state=" + url.getQueryParameter("state"));
        // Result false with no code: auth_code is absent.
        assertNull(responses.poll().getString("auth_code"));
    }

    private void redirect(String uri) {
        // A browsable VIEW intent like a browser's redirect; resolving it checks that the manifest
        // routes the redirect scheme to ResponseReceiverActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ResponseReceiverActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        // The receiver finishes during create, whether it accepts or refuses the redirect.
        assertTrue(Robolectric.buildActivity(ResponseReceiverActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void preconditionsFailWithTheirCodesInTheCodesOrder() throws Exception {
        SaSdkManager sa = SaSdkManager.getInstance();
        Bundle valid = signInBundle("client-1", "secapp://sa", "verifier");
        sa.requestSignIn(app, activity, null, valid); // 1005: no callback to answer
        // 1003: null context.
        sa.requestSignIn(null, activity, listener, valid);
        // 1004: null activity.
        sa.requestSignIn(app, null, listener, valid);
        // 1006: null bundle.
        sa.requestSignIn(app, activity, listener, null);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network for one request (1010), then the previous network is restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        sa.requestSignIn(app, activity, listener, valid);
        shadowOf(cm).setActiveNetworkInfo(network);

        PackageInfo iot = new PackageInfo();
        iot.packageName = "com.sybebex.app.signin.iot";
        // With this package installed the request fails with 1002; it is removed straight after.
        packages.installPackage(iot);
        sa.requestSignIn(app, activity, listener, valid);
        packages.deletePackage(iot.packageName);

        sa.requestSignIn(app, activity, listener, valid); // no SA app, no browser
        // From here on a browser is installed, so the bundle checks are reached: empty client_id
        // gives 1007, empty redirect_uri 1008, empty code_verifier 1012; the request before this
        // line gave 1001.
        installBrowser();
        sa.requestSignIn(app, activity, listener, signInBundle("", "secapp://sa", "verifier"));
        sa.requestSignIn(app, activity, listener, signInBundle("client-1", "", "verifier"));
        sa.requestSignIn(app, activity, listener, signInBundle("client-1", "secapp://sa", ""));
        System.setProperty("sa.server.url", base + "/none"); // check-account needs no code_verifier; no server URLs
        // Check-account skips the verifier check and fails with 1011, because the base URL now
        // yields no server URLs.
        sa.requestCheckAccount(app, activity, listener, signInBundle("client-1", "secapp://sa", ""));

        List<Integer> codes = new ArrayList<>();
        // Ten answers for eleven requests, because the request without a listener answers nobody;
        // each poll waits up to 5 s.
        for (int i = 0; i < 10; i++) {
            codes.add(responses.poll(5, TimeUnit.SECONDS).getInt("code"));
        }
        assertEquals(List.of(1003, 1004, 1006, 1010, 1002, 1001, 1007, 1008, 1012, 1011), codes);
        assertTrue(responses.isEmpty());
        // None of the failed requests opened an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
