/*
 * Routes web page console output into the SDK debug log and supplies a blank one-pixel bitmap as
 * the default video poster.
 */
package io.selvedex.sdk.webview;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import io.selvedex.sdk.component.AbxLog;

public final class ChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        AbxLog.d("webView#onConsoleMessage Line:" + consoleMessage.lineNumber() + ". SourceId:" + consoleMessage.sourceId() +
                ". Log Level:" + consoleMessage.messageLevel() + ". Message:" + consoleMessage.message(), true);

        // Returning true marks the console message as handled here.
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
