/*
 * Opens the URL in a Custom Tab. The target package is picked at construction. It is the first
 * handler of an https view intent whose package appears in BrowserUtil.customTabBrowsers. launch
 * only binds to that package's Custom Tabs service. The connection callback then stores the
 * client, warms it up, builds a session and opens the tab on the weakly held activity. The client
 * and session stay cached in fields and are cleared when the service disconnects.
 */
package app.browser;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.Iterator;

import util.Logger;

public class CustomTabBrowser extends BrowserLauncher {
    private CustomTabsClient customTabsClient;
    private CustomTabsSession customTabSession;
    private CustomTabsServiceConnection serviceConnection;


    CustomTabBrowser(@NonNull Context context, @NonNull Activity activity, Bundle bundle) {
        super(context, activity, bundle);
    }

    private void bindCustomTabsService() {
        this.serviceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                // If the activity has been collected, nothing is stored and no tab opens.
                if (CustomTabBrowser.this.activityRef.get() == null) {
                    return;
                }
                CustomTabBrowser.this.customTabsClient = customTabsClient;
                CustomTabBrowser.this.customTabsClient.warmup(0L);
                CustomTabBrowser customTabBrowser = CustomTabBrowser.this;
                customTabBrowser.launchCustomTab(customTabBrowser.activityRef.get());
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Logger.debug("CustomTabBrowser", "onServiceDisconnected");
                CustomTabBrowser.this.customTabsClient = null;
                CustomTabBrowser.this.customTabSession = null;
            }
        };
        // The tab opens only from the connected callback, so setUrl must be called before launch;
        // the boolean result of the bind is ignored.
        CustomTabsClient.bindCustomTabsService(this.contextRef.get(), this.targetPackage, this.serviceConnection);
    }

    /**
     * Returns the package name of the first entry in iteration order whose package is listed in
     * BrowserUtil.customTabBrowsers, or null when none matches or the iterator is empty.
     */
    private String findPriorityPackage(Iterator<ResolveInfo> it) {
        String str = null;
        while (it.hasNext()) {
            ResolveInfo next = it.next();
            if (BrowserUtil.customTabBrowsers.contains(next.activityInfo.packageName)) {
                str = next.activityInfo.packageName;
                Logger.debug("CustomTabBrowser", "findPriorityCustomTabBrowser resolveInfo : " + str);
                return str;
            }
        }
        return str;
    }

    /**
     * With no connected client, any old session is dropped and null is returned, so the builder
     * gets a null session. Otherwise the cached session is reused, or one is created that reports
     * to NavigationLogger.
     */
    private CustomTabsSession getOrCreateSession() {
        CustomTabsClient client = this.customTabsClient;
        if (client == null) {
            this.customTabSession = null;
        } else if (this.customTabSession == null) {
            this.customTabSession = client.newSession(new NavigationLogger());
        }
        return this.customTabSession;
    }

    private void launchCustomTab(Activity activity) {
        CustomTabsIntent build = new CustomTabsIntent.Builder(getOrCreateSession()).build();
        Bundle bundle = this.extras;
        if (bundle != null) {
            // The bundle goes under the Browser.EXTRA_HEADERS key, which browsers read as extra
            // HTTP request headers.
            build.intent.putExtra("com.android.browser.headers", bundle);
        }
        build.launchUrl(activity, Uri.parse(this.url));
    }

    @Override
    public String resolveTargetPackage() {
        // Any app that can view an https link is a candidate; MATCH_ALL also returns handlers that
        // are not marked as default.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
        PackageManager packageManager = this.contextRef.get().getPackageManager();
        String str = findPriorityPackage(packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL).iterator());
        Logger.debug("CustomTabBrowser", "targetPackageName : " + str);
        return str;
    }

    @Override
    public void launch() {
        bindCustomTabsService();
    }

    /**
     * Only logs the navigation event codes the tab reports.
     */
    private static class NavigationLogger extends CustomTabsCallback {
        private NavigationLogger() {
        }

        @Override
        public void onNavigationEvent(int i, Bundle bundle) {
            Logger.debug("CustomTabBrowser", "onNavigationEvent: Code = " + i);
        }
    }
}
