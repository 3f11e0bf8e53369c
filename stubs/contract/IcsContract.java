/*
 * Stand-in for the Rubin contract library: the URI the Rubin system app notifies when the
 * Runestone (ICS) switch changes, with the query parameter "enabled=true|false". A path under the
 * state authority, named by the project.
 */
package contract;

import android.net.Uri;

public class IcsContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(StateUris.uri, "ics");
}
