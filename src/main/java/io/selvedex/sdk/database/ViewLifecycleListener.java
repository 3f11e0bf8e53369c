/*
 * Receives detach and window-focus events relayed from a watched view group.
 */
package io.selvedex.sdk.database;

import android.view.View;

public interface ViewLifecycleListener {
    void onViewDetachedFromWindow(View view);

    void onWindowFocusChanged(boolean hasWindowFocus);
}
