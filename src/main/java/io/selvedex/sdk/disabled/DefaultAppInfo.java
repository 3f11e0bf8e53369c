/*
 * Abstract base implementing AppInfo that declares no members of its own.
 */
package io.selvedex.sdk.disabled;

public abstract class DefaultAppInfo implements AppInfo {
}
