/*
 * Decides how to open web pages in the app: as a Custom Tab through one of a few known browsers,
 * or as a standalone browser. `refreshUsableBrowsers` fills a shared static list of enabled
 * packages that handle http links. Every browser lookup requires its package to be both in that
 * list and installed and enabled. Until a refresh has run, no package passes that check, so
 * `createBrowser` always returns a `StandaloneBrowser`. Candidate lists are scanned in order, and
 * the first match wins.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.Logger;
import util.ServiceRegistry;

public class BrowserUtil {
    public static final List<String> customTabBrowsers = Arrays.asList("com.sec.android.app.sbrowser", "com.android.chrome", "org.mozilla.firefox");
    private static final List<String> standaloneBrowsers = Arrays.asList("com.sec.android.app.sbrowser", "com.android.chrome", "org.mozilla.firefox", "com.tencent.mobileqq", "com.UCMobile", "sogou.mobile.explorer", "com.qihoo.browser", "com.android.browser", "com.vivo.browser", "com.brave.browser", "com.microsoft.emmx");
    /**
     * Stays null until the first refresh. `isUsableBrowserListEmpty` treats null differently from
     * an empty list.
     */
    private static ArrayList<String> usableBrowsers = null;

    private static String findCustomTabBrowser(Context context) {
        return findFirstUsableBrowser(context, customTabBrowsers);
    }

    static String findStandaloneBrowser(Context context) {
        return findFirstUsableBrowser(context, standaloneBrowsers);
    }

    /**
     * Returns an empty string rather than null when nothing matches, and callers test the result
     * with `TextUtils.isEmpty`.
     */
    private static String findFirstUsableBrowser(Context context, List<String> list) {
        for (String next : list) {
            if (isBrowserInstalledAndEnabled(context, next) && isUsableBrowser(next)) {
                return next;
            }
        }
        return "";
    }

    public static BrowserLauncher createBrowser(@NonNull Context context, @NonNull Activity activity) {
        return createBrowserWithExtras(context, activity, null);
    }

    /**
     * A Custom Tab is used only when the manufacturer is not on the listed set and a Custom Tab
     * browser is usable. Only that Custom Tab instance is registered with `ServiceRegistry`, while
     * the standalone one is not. The bundle may be null, as `createBrowser` passes.
     */
    public static BrowserLauncher createBrowserWithExtras(@NonNull Context context, @NonNull Activity activity, Bundle bundle) {
        boolean isCustomTabNotAvailable = !isCustomTabAvailable(context);
        boolean isChinaManufacturer = isChinaManufacturer();
        Logger.debug("BrowserUtil", "createBrowser - isCustomTabNotAvailable ? " + isCustomTabNotAvailable + ", isChinaManufacturer ? " + isChinaManufacturer);
        if (isChinaManufacturer || isCustomTabNotAvailable) {
            return new StandaloneBrowser(context, activity, bundle);
        }
        CustomTabBrowser customTabBrowser = new CustomTabBrowser(context, activity, bundle);
        ServiceRegistry.getInstance().register(customTabBrowser);
        return customTabBrowser;
    }

    static boolean isBrowserInstalledAndEnabled(Context context, String str) {
        boolean z = false;
        try {
            // Throws `NameNotFoundException` when the package is not installed, which the catch
            // below turns into false.
            context.getPackageManager().getPackageInfo(str, 0);
            Logger.debug("BrowserUtil", str + " exist.");
            int applicationEnabledSetting = context.getPackageManager().getApplicationEnabledSetting(str);
            // Values 0 and 1 are `PackageManager`'s default and enabled states, and any disabled
            // state leaves the result false.
            if (applicationEnabledSetting == 0 || applicationEnabledSetting == 1) {
                z = true;
            }
            Logger.debug("BrowserUtil", "isAvailableBrowserInstalledAndEnabled ? " + z);
            return z;
        } catch (PackageManager.NameNotFoundException unused) {
            Logger.debug("BrowserUtil", str + " doesn't exist");
            return false;
        }
    }

    static synchronized boolean isChinaManufacturer() {
        String str = Build.MANUFACTURER;
        // The comparison ignores case, so "XIAOMI" matches "Xiaomi" as well.
        return str.equalsIgnoreCase("HUAWEI") || str.equalsIgnoreCase("OPPO") || str.equalsIgnoreCase("vivo") || str.equalsIgnoreCase("Xiaomi") || str.equalsIgnoreCase("Meizu") || str.equalsIgnoreCase("TCL") || str.equalsIgnoreCase("OnePlus") || str.equalsIgnoreCase("HONOR");
    }

    private static boolean isCustomTabAvailable(Context context) {
        return !TextUtils.isEmpty(findCustomTabBrowser(context));
    }

    /**
     * Called only from the refresh loop, with package names taken from resolved activities.
     */
    private static boolean isPackageDisabled(Context context, String str) {
        int applicationEnabledSetting = context.getPackageManager().getApplicationEnabledSetting(str);
        // Only the default (0) and enabled (1) states count as not disabled
        boolean z = false;
        if (!(applicationEnabledSetting == 0 || applicationEnabledSetting == 1)) {
            z = true;
        }
        Logger.debug("BrowserUtil", "isPackageDisabled ? " + z);
        return z;
    }

    public static boolean isUsableBrowser(String str) {
        ArrayList<String> arrayList = usableBrowsers;
        if (arrayList != null) {
            return arrayList.contains(str);
        }
        return false;
    }

    /**
     * Returns false when no refresh has run yet, so true means a refresh ran and found no enabled
     * handler.
     */
    public static boolean isUsableBrowserListEmpty() {
        ArrayList<String> arrayList = usableBrowsers;
        if (arrayList != null) {
            return arrayList.isEmpty();
        }
        return false;
    }

    public static void refreshUsableBrowsers(Context context) {
        // The URL only has to match browsers' http intent filters, because the intent is queried
        // and never started.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
        ArrayList<String> arrayList = usableBrowsers;
        if (arrayList == null) {
            usableBrowsers = new ArrayList<>();
        } else {
            arrayList.clear();
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            // On API 23 and later, `MATCH_ALL` asks the platform not to filter the results.
            // Earlier versions add no extra flag.
            for (ResolveInfo next : packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0))) {
                String str = next.activityInfo.packageName;
                Logger.debug("BrowserUtil", "resolveInfoList has " + str);
                // Each resolved activity adds its package, so a package with several matching
                // activities can appear more than once, which `contains` ignores.
                if (isPackageDisabled(context, str)) {
                    continue;
                } else {
                    usableBrowsers.add(str);
                }
            }
        }
        // Never null here, since the list was created or cleared above.
        Logger.debug("BrowserUtil", "Usable Browsers(Size) : " + usableBrowsers.size());
    }
}
