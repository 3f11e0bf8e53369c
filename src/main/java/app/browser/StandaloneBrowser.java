/*
 * Opens the URL with a plain view intent, pinned to the target browser package when that package
 * is installed and enabled. The target comes from BrowserUtil.findStandaloneBrowser. If that
 * result is empty, it comes from the system's default handler for http links.
 */
package app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import util.Logger;

public class StandaloneBrowser extends BrowserLauncher {

    StandaloneBrowser(@NonNull Context context, @NonNull Activity activity, Bundle bundle) {
        super(context, activity, bundle);
    }

    /**
     * Returns the resolved package only if it also appears among the matching default activities,
     * and null otherwise. Any exception, such as a null resolve result when nothing handles http,
     * is logged and also yields null.
     */
    private String findPackageNameToBind(Context context) {
        String str = null;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Logger.debug("StandAloneBrowser", "resolve packageName : " + resolveActivity.activityInfo.packageName);
            for (ResolveInfo next : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (next.activityInfo.packageName.equalsIgnoreCase(resolveActivity.activityInfo.packageName)) {
                    str = resolveActivity.activityInfo.packageName;
                }
            }
            Logger.debug("StandAloneBrowser", "findPackageNameToBindBrowser : " + str);
        } catch (Exception e) {
            Logger.exception("StandAloneBrowser", "Exception occurred during findPackageNameToBind", e);
        }
        return str;
    }

    private void startStandaloneBrowser() {
        Logger.debug("StandAloneBrowser", "startStandaloneBrowser");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            // Without an installed and enabled target, the intent stays unpinned, so the system
            // chooses any handler.
            if (BrowserUtil.isBrowserInstalledAndEnabled(this.contextRef.get(), this.targetPackage)) {
                intent.setPackage(this.targetPackage);
            }
            if (this.extras != null) {
                intent.putExtra("com.android.browser.headers", this.extras);
            }
            Logger.debug("StandAloneBrowser", "startActivity with ACTION_VIEW");
            this.activityRef.get().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app can handle the URL; the error is only logged.
            Logger.error("StandAloneBrowser", "No browser packages to handle the url !!!");
        }
    }

    @Override
    public String resolveTargetPackage() {
        Context context = this.contextRef.get();
        String findStandaloneBrowser = BrowserUtil.findStandaloneBrowser(context);
        // The fallback runs for both a null and an empty result.
        if (TextUtils.isEmpty(findStandaloneBrowser)) {
            findStandaloneBrowser = findPackageNameToBind(context);
        }
        Logger.debug("StandAloneBrowser", "targetPackageName : " + findStandaloneBrowser);
        return findStandaloneBrowser;
    }

    @Override
    public void launch() {
        startStandaloneBrowser();
    }
}
