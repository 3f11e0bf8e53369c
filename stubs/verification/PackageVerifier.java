/*
 * Stand-in for the Rubin SDK's caller verification: a call into the host's collection provider is
 * accepted only from the Rubin system app (com.samsung.android.rubin.app) installed on the device.
 */
package verification;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageVerifier {
    private static final String RUBIN_PACKAGE = "com.samsung.android.rubin.app";

    public static boolean verify(Context context, String callingPackage) {
        if (!RUBIN_PACKAGE.equals(callingPackage)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(callingPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
