/*
 * Single public content URI for the generic persona provider.
 */
package rubin.persona.contract;

import android.net.Uri;

public class GenericPersona {
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.general.generic");
}
