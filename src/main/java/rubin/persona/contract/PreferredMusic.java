/*
 * Defines the content URIs for three preferred-music tables: artists, genres and musics. Each
 * table has a plain URI plus all-conditions, time-range and TPO-context variants, all one segment
 * below a private root.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredMusic {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferredmusic");

    /**
     * Uses CONTENT_URI unqualified while the other two classes write PreferredMusic.CONTENT_URI;
     * both name the same private field.
     */
    public static final class MusicArtists extends MusicBase {
        public static final Uri MUSICARTISTS_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "musicartists_all_conditions");
        public static final Uri MUSICARTISTS_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "musicartists_time_range");
        public static final Uri MUSICARTISTS_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "musicartists_tpo_context");
        public static final Uri MUSICARTISTS_URI = Uri.withAppendedPath(CONTENT_URI, "musicartists");
    }

    /**
     * Empty base that passes BaseColumns to all three table classes. Being protected and abstract,
     * it can't be instantiated and can be reached only inside the package and from subclasses.
     */
    protected abstract static class MusicBase implements BaseColumns {
    }

    /**
     * Each segment is the table prefix plus a suffix, so musicgenres and _time_range give
     * musicgenres_time_range; new variants follow the same pattern.
     */
    public static final class MusicGenres extends MusicBase {
        public static final Uri MUSICGENRES_ALL_CONDITIONS_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musicgenres_all_conditions");
        public static final Uri MUSICGENRES_TIME_RANGE_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musicgenres_time_range");
        public static final Uri MUSICGENRES_TPO_CONTEXT_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musicgenres_tpo_context");
        public static final Uri MUSICGENRES_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musicgenres");
    }

    public static final class Musics extends MusicBase {
        public static final Uri MUSICS_ALL_CONDITIONS_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musics_all_conditions");
        public static final Uri MUSICS_TIME_RANGE_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musics_time_range");
        public static final Uri MUSICS_TPO_CONTEXT_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musics_tpo_context");
        public static final Uri MUSICS_URI = Uri.withAppendedPath(PreferredMusic.CONTENT_URI, "musics");
    }
}
