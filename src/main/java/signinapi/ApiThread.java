/*
 * Base thread for sign-in API requests that keeps the caller's context and activity only through
 * weak references, next to a request id, bundle and listener for subclasses. isUnavailable lets a
 * subclass stop once either reference is cleared.
 */
package signinapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import model.SaAuthListener;

import util.Logger;

public class ApiThread extends Thread {
    /**
     * Weak references let the context and activity be garbage-collected while the thread still
     * runs.
     */
    protected WeakReference<Context> contextRef;
    protected WeakReference<Activity> activityRef;
    protected int requestId;
    protected Bundle requestBundle;
    protected SaAuthListener callback;

    protected ApiThread(Context context, Activity activity, int requestId, Bundle bundle, SaAuthListener callback) {
        this.contextRef = new WeakReference<>(context);
        this.activityRef = new WeakReference<>(activity);
        this.requestId = requestId;
        this.requestBundle = bundle;
        this.callback = callback;
    }

    /**
     * Checks the context first, then the activity, logging and returning true at the first cleared
     * reference.
     */
    protected boolean isUnavailable() {
        Context context = this.contextRef.get();
        if (context == null) {
            Logger.debug(getClass().getSimpleName(), "context is null.");
            return true;
        }
        Context activity = this.activityRef.get();
        if (activity == null) {
            Logger.debug(getClass().getSimpleName(), "activity is null.");
            return true;
        }
        return false;
    }
}
