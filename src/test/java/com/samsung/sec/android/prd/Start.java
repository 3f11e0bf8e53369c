/*
 * Boots the app inside Robolectric the way a device would, then reports which screen ends up on
 * top. start brings up the two local API servers, publishes their base URLs as system properties,
 * and calls asPhone to give the device an ANDROID_ID and two bindable install-referrer services.
 * It then feeds activity starts through resolveActivity and Robolectric.buildActivity, with idle
 * advancing the looper clock between rounds until the deadline. After that, print dumps the chosen
 * screen's view tree. The finally block clears the referrer and both properties, which are
 * process-wide state that later tests in the same JVM would otherwise see.
 */
package com.samsung.sec.android.prd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.sec.android.prd.data.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import standin.galaxystore.ReferrerService;
import standin.gcs.GcsApiServer;
import standin.playstore.InstallReferrerService;
import standin.shop.ShopApiServer;

/**
 * The start command (Robolectric is the host): stand-in servers up, the app launched as Android would
 * (SecApplication, then the launcher activity or the one -Dstart.uri=&lt;uri&gt; resolves to), the main looper
 * run for -Dstart.seconds (default 8), then the visible screen's view tree printed and its window saved as
 * target/start-screen.png. Not a test (Surefire does not pick it up by default):
 * mvn -B -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uri=secapp://page?link=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Fetched before the try so the finally block can still clear this package's referrer when
        // a server fails to start.
        Application app = RuntimeEnvironment.getApplication();
        // try-with-resources closes both servers before the finally block runs, whether the launch
        // succeeds or throws.
        try (ShopApiServer shop = new ShopApiServer(); GcsApiServer gcs = new GcsApiServer()) {
            shop.start();
            gcs.start();
            // Set before any activity is built, so whatever reads these properties during launch
            // gets the local servers' base URLs.
            System.setProperty("shop.api.base", shop.baseUrl());
            System.setProperty("gcs.api.base", gcs.baseUrl());
            asPhone(app);
            // The referrer that the InstallReferrerService binder from asPhone will report for
            // this package; the finally block resets it to null.
            InstallReferrerService.setReferrer(app.getPackageName(), "utm_source=google-play&utm_medium=organic");

            String uri = System.getProperty("start.uri");
            // Without start.uri the launcher intent is used; with it, a VIEW intent restricted to
            // this package. If getLaunchIntentForPackage returns null, the inner loop does nothing
            // on the first pass and only later starts are shown.
            Intent intent = uri == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
            List<Activity> shown = new ArrayList<>();
            // Deadline on the looper-driven uptime clock, not wall time: with the default 8, each
            // idle(100) below advances it by 100 ms, so the outer loop runs about 80 times.
            long end = SystemClock.uptimeMillis() + Long.getLong("start.seconds", 8) * 1000;
            do {
                // Drains the queue of started activities. The first pass takes the initial intent,
                // and later passes take what the activities just built started during setup.
                // getNextStartedActivity returns null once the queue is empty, which ends the
                // loop.
                for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                    ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                    // Intents resolving to nothing or to another package are only logged; continue
                    // still runs the for update, so the next queued start is taken.
                    if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                        System.out.println("[start] not shown (outside the app): " + intent);
                        continue;
                    }
                    System.out.println("[start] " + info.activityInfo.name + " " + intent);
                    // The resolved class is loaded by name; asSubclass throws ClassCastException
                    // if that manifest entry is not an Activity.
                    Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                    // setup runs create, start, resume and visible, so the window has a laid-out
                    // decor view for printing and drawing later.
                    shown.add(Robolectric.buildActivity(type, intent).setup().get());
                }
                // Gives posted messages, timers and background threads 100 ms of looper time
                // before collecting the starts made meanwhile.
                idle(100);
                intent = shadowOf(app).getNextStartedActivity();
            } while (SystemClock.uptimeMillis() < end);

            // The last created activity that is not finishing counts as visible, so a screen that
            // finishes after routing yields to the one it opened.
            Activity top = null;
            for (Activity activity : shown) {
                if (!activity.isFinishing()) top = activity;
            }
            // Fails the run when nothing was launched or every launched activity has finished.
            if (top == null) throw new IllegalStateException("no screen left: " + shown);
            View window = top.getWindow().getDecorView();
            // Robolectric's most recently created dialog, whichever activity owns it; it is drawn
            // only if still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("[start] visible screen: " + top.getClass().getName());
            print(window, "");
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[start] dialog on top:");
                print(dialog.getWindow().getDecorView(), "");
            }
            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            // Sized from the decor view's laid-out size; a width or height of zero makes
            // createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            window.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View dialogWindow = dialog.getWindow().getDecorView();
                // Centres the dialog window over the screen: a 1080 px wide window and a 900 px
                // wide dialog give an x offset of (1080 - 900) / 2 = 90.
                canvas.translate((window.getWidth() - dialogWindow.getWidth()) / 2f, (window.getHeight() - dialogWindow.getHeight()) / 2f);
                dialogWindow.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality argument is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] window saved: " + png.getAbsolutePath());
        } finally {
            InstallReferrerService.setReferrer(app.getPackageName(), null);
            System.clearProperty("shop.api.base");
            System.clearProperty("gcs.api.base");
        }
    }

    /**
     * Depth-first dump, one line per view, with children indented two spaces deeper than their
     * parent. Each line shows the class name, the resource entry name when the id has one,
     * TextView text in quotes, and the visibility.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids not backed by a resource, such as ones from
                // View.generateViewId; the catch then prints the raw number.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Any value other than VISIBLE or GONE is printed as INVISIBLE.
        String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE" : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
        System.out.println(indent + view.getClass().getName() + id + text + " " + visibility);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs the main looper for that many milliseconds of its clock, giving the app's threads and servers time too. */
    public static void idle(long millis) throws InterruptedException {
        // Runs in 50 ms steps: 100 runs two steps and 120 runs three (0, 50, 100). The looper time
        // advanced is millis rounded up to a multiple of 50, and zero or less runs no step.
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real 10 ms sleep per step lets server and app background threads progress while
            // the looper clock jumps ahead.
            Thread.sleep(10);
        }
    }

    /**
     * What a phone has and Robolectric's device has not: an ANDROID_ID (SecApplication has read it already, so it is
     * handed over too) and the Play Store and the Galaxy Store with their install-referrer services.
     */
    public static void asPhone(Application app) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1d7b5e4a60");
        // Read back from Settings instead of assigned directly, so DEVICE_ID and the secure
        // setting hold the same string.
        AppConstants.AppState.DEVICE_ID = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as Android: unbinding is no disconnection
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName play = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ComponentName galaxy = new ComponentName("com.sec.android.app.samsungapps", ReferrerService.class.getName());
        // Both store packages are installed with the same version code, so package-manager lookups
        // find either one installed.
        for (ComponentName store : new ComponentName[]{play, galaxy}) {
            PackageInfo info = new PackageInfo();
            info.packageName = store.getPackageName();
            info.setLongVersionCode(80837300);
            packages.installPackage(info);
        }
        // The first store component also gets a service entry and an intent filter for its bind
        // action, so resolving that action finds it.
        packages.addServiceIfNotPresent(play);
        packages.addIntentFilterForService(play, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // onBind runs once here, so every bindService to this component receives the same binder
        // from one set-up InstallReferrerService.
        shadowOf(app).setComponentNameAndServiceForBindService(play, Robolectric.setupService(InstallReferrerService.class).onBind(null));
        // The second store is matched only by this exact action-and-package intent, which returns
        // the ReferrerService binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.sec.android.app.samsungapps.referrer.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage(galaxy.getPackageName()),
                galaxy, Robolectric.setupService(ReferrerService.class).onBind(null));
    }
}
