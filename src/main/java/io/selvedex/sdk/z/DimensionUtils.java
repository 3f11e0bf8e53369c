/*
 * Converts dp to pixels by display density, e.g. 10 dp at 2.0 gives 20.0.
 */
package io.selvedex.sdk.z;

import android.content.Context;

public final class DimensionUtils {
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
