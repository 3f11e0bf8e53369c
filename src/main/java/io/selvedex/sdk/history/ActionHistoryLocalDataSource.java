/*
 * Holds a context and creates one ActionHistoryDbHelper for it at construction, so callers share
 * that single helper through this object.
 */
package io.selvedex.sdk.history;

import android.content.Context;

public final class ActionHistoryLocalDataSource {
    public final Context context;
    public final ActionHistoryDbHelper actionHistoryDbHelper;

    public ActionHistoryLocalDataSource(Context context) {
        this.context = context;
        this.actionHistoryDbHelper = new ActionHistoryDbHelper(context);
    }
}
