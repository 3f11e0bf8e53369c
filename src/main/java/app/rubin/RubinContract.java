/*
 * Holds one content provider URI, parsed once when the class loads.
 */
package app.rubin;

import android.net.Uri;

public class RubinContract {
    public static final Uri rubinCollectionUri = Uri.parse("content://com.samsung.android.rubin.collection/");
}
