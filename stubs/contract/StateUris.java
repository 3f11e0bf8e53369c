/*
 * Stand-in for the Rubin contract library: the Runestone state provider of the Rubin system app
 * (call "getRubinState" / "sdk"). The authority is not named in the code; the project names it here
 * and the stand-in provider (standin.rubin.RubinStandInProvider) serves it.
 */
package contract;

import android.net.Uri;

public class StateUris {
    public static final String AUTHORITY = "com.samsung.android.rubin.state";
    public static final Uri uri = Uri.parse("content://" + AUTHORITY);
}
