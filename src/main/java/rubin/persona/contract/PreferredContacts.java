/*
 * Lists the query URIs of a preferred-contacts content provider. Each appends one segment to a
 * private root, so the segment alone selects the query.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredContacts {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferredcontacts");

    /**
     * Six sibling URIs, each the root plus one segment; they share the _ID and _COUNT names from
     * BaseColumns.
     */
    public static final class Contacts implements BaseColumns {
        public static final Uri CONTACTS_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "contacts_all_conditions");
        public static final Uri CONTACTS_BY_CONTACTS_ID_URI = Uri.withAppendedPath(CONTENT_URI, "contacts_by_contacts_id");
        public static final Uri CONTACTS_BY_RECOMMENDATION_URI = Uri.withAppendedPath(CONTENT_URI, "contacts_by_recommendation");
        public static final Uri CONTACTS_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "contacts_time_range");
        public static final Uri CONTACTS_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "contacts_tpo_context");
        public static final Uri CONTACTS_URI = Uri.withAppendedPath(CONTENT_URI, "contacts");
    }
}
