/*
 * Base for launchers that open a URL in a browser; a caller constructs one, calls setUrl, then
 * calls launch, which each subclass implements.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class BrowserLauncher {
    protected Bundle extras;
    protected WeakReference<Context> contextRef;
    protected WeakReference<Activity> activityRef;
    protected String targetPackage = "";
    protected String url;

    protected BrowserLauncher(@NonNull Context context, @NonNull Activity activity, Bundle bundle) {
        this.contextRef = new WeakReference<>(context);
        this.activityRef = new WeakReference<>(activity);
        this.extras = bundle;
        // This runs subclass code from inside the constructor, before subclass field initializers
        // run, so overrides may rely only on the references set above.
        this.targetPackage = resolveTargetPackage();
    }

    public String getTargetPackage() {
        return this.targetPackage;
    }

    public abstract void launch();

    public void setUrl(String str) {
        this.url = str;
    }

    protected abstract String resolveTargetPackage();
}
