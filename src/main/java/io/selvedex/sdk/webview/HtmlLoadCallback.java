/*
 * Listener whose only action is to log through AbxLog, passing flag true, when an in-app message
 * stops being shown.
 */
package io.selvedex.sdk.webview;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.database.InAppMessageListener;

public final class HtmlLoadCallback implements InAppMessageListener {
    @Override
    public void onShowComplete() {
        AbxLog.d("InAppMessage is no longer shown", true);
    }
}
