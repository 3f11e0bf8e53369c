/*
 * Runs a callback when the system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS with the reason homekey
 * or recentapps, for as long as the given activity lives. start registers the broadcast receiver
 * and an application-wide lifecycle callback. When the watched activity is destroyed, that
 * lifecycle callback unregisters the receiver, clears it and removes itself. The receiver reads
 * the callback field each time a broadcast arrives, so setCallback works before or after start.
 */
package app.auth;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 사용자가 홈 키(또는 최근 앱 키)로 화면을 떠나는 것을 감지해 콜백을 실행한다. 화면이 끝나면 감지를 멈춘다.
 */
public class ActivityHelper {
    private final Activity activity;
    private Runnable callback;
    private BroadcastReceiver receiver;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void start() {
        // A second start before the activity is destroyed does nothing, so the receiver is never
        // registered twice.
        if (receiver != null) return;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // While callback is null, matching broadcasts are received but ignored.
                if (("homekey".equals(reason) || "recentapps".equals(reason)) && callback != null) {
                    callback.run();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From Android 13 the receiver must be registered with an export flag. RECEIVER_EXPORTED
        // lets broadcasts sent from outside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }

        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity destroyed) {
                // The lifecycle callback is registered on the whole application, so it sees every
                // activity's destruction; only the watched activity counts.
                if (destroyed == activity) {
                    activity.unregisterReceiver(receiver);
                    // Clearing the field lets a later start register anew.
                    receiver = null;
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override public void onActivityCreated(@NonNull Activity a, @Nullable Bundle b) { }
            @Override public void onActivityStarted(@NonNull Activity a) { }
            @Override public void onActivityResumed(@NonNull Activity a) { }
            @Override public void onActivityPaused(@NonNull Activity a) { }
            @Override public void onActivityStopped(@NonNull Activity a) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) { }
        });
    }
}
