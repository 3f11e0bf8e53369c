/*
 * Exposes one shared Gson, AppConstants.GSON, to every implementing model.
 */
package json;

import com.google.gson.Gson;
import com.samsung.sec.android.prd.data.AppConstants;

public interface JsonModel {
    Gson GSON = AppConstants.GSON;
}
