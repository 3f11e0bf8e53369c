/*
 * Swipe-dismiss callback implementation that declares no members of its own.
 */
package io.selvedex.sdk.webview;

public final class DismissTarget implements InAppWebView.SwipeDismissCallback {
}
