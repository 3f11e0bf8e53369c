/*
 * Attaches one watcher object to a view group so that its detach and window-focus events reach a
 * ViewLifecycleListener, and removes that watcher again later. setLifecycleListener registers the
 * watcher on both the view and its tree observer and records it in a map keyed by the view;
 * resetView looks it up there to unregister it from both.
 */
package io.selvedex.sdk.database;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the view an in-app message is shown in; one watcher per view.
 */
public final class ViewUtils {
    /**
     * Weak keys let a view that is no longer referenced elsewhere drop out of the map together
     * with its watcher.
     */
    private static final Map<ViewGroup, Watcher> watchers = new WeakHashMap<>();

    private static final class Watcher implements View.OnAttachStateChangeListener, ViewTreeObserver.OnWindowFocusChangeListener {
        final ViewLifecycleListener listener;

        Watcher(ViewLifecycleListener listener) {
            this.listener = listener;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            listener.onViewDetachedFromWindow(view);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            listener.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Removes the watcher set before.
     */
    public static synchronized void resetView(ViewGroup viewGroup) {
        Watcher watcher = watchers.remove(viewGroup);
        // A view never passed to setLifecycleListener, or already reset, yields null, so the call
        // does nothing.
        if (watcher != null) {
            viewGroup.removeOnAttachStateChangeListener(watcher);
            viewGroup.getViewTreeObserver().removeOnWindowFocusChangeListener(watcher);
        }
    }

    /**
     * Call resetView before setting a new listener on the same view: put replaces the map entry,
     * so an earlier watcher would stay registered where resetView can no longer reach it.
     */
    public static synchronized void setLifecycleListener(ViewGroup viewGroup, ViewLifecycleListener listener) {
        Watcher watcher = new Watcher(listener);
        viewGroup.addOnAttachStateChangeListener(watcher);
        viewGroup.getViewTreeObserver().addOnWindowFocusChangeListener(watcher);
        watchers.put(viewGroup, watcher);
    }
}
