/*
 * The shared Tracker only writes one debug line per click, joining action id, type, argument and
 * closed flag with " / "; no other work is done.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.event.ActionTypeMapper;

/**
 * Reports in-app message clicks.
 */
public final class AnalyticsFacade {
    public static final class Tracker {
        public static final Tracker instance = new Tracker();

        public void trackInAppMessageClick(String actionId, ActionTypeMapper actionType, String actionArg, boolean isClosed) {
            AbxLog.d("InAppMessage click: " + actionId + " / " + actionType + " / " + actionArg + " / closed: " + isClosed, true);
        }
    }
}
