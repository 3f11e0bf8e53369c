/*
 * Stand-in for the Rubin contract library: the context-interface provider that answers
 * "isFeatureSupportDeviceRunestone" for a module URI. The authority is named by the project.
 */
package constants;

import android.net.Uri;

public class ProviderUris {
    public static final Uri PROVIDER_CONTEXT_INTERFACE_URI = Uri.parse("content://com.samsung.android.rubin.contextinterface");
}
