/*
 * Forwards three activity lifecycle events to AdBrixRm and ignores the rest. Resume and destroy
 * pass the activity, and pause passes nothing. It acts only once it is registered with an
 * Application.
 */
package com.igaworks.v2.core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.igaworks.v2.core.AdBrixRm;

/**
 * Hands the activity lifecycle to the SDK (sessions, in-app messages).
 */
public class AbxActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Fires for every activity of the app, so AdBrixRm gets one resume for each screen shown.
        AdBrixRm.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdBrixRm.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdBrixRm.onDestroy(activity);
    }
}
