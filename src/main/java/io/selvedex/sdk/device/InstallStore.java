/*
 * Looks up which package installed this app, returning null when the lookup throws.
 */
package io.selvedex.sdk.device;

import android.content.Context;

/**
 * Install data of the app.
 */
public final class InstallStore {
    public final Context context;

    public InstallStore(Context context) {
        this.context = context;
    }

    public String getInstaller() {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
