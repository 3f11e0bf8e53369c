/*
 * Holds one fixed content provider URI for search recommendations.
 */
package app.provider;

import android.net.Uri;

public class SearchRecommendationUris {
    public static final Uri searchRecommendationUri = Uri.parse("content://com.samsung.android.rubin.persona.searchrecommendation");
}
