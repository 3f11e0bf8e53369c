/*
 * Handles the response to a DFN-ID request. On success it takes data.dfn_id from the JSON body,
 * stores it in the DataRegistry passed as the callback's data, and starts TV attribution on the
 * manager with that id. A failure is only logged.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DfnIdCallback implements UploadResponseHandler.UploadCallback {

    public final SdkCoreManager manager;

    public DfnIdCallback(SdkCoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        // data must be the DataRegistry handed to UploadResponseHandler, otherwise the cast
        // throws.
        final DataRegistry registry = (DataRegistry) data;

        AbxLog.d("DFN-ID API connect success!! " + responseString, true);

        try {
            final JSONObject json = new JSONObject(responseString).optJSONObject("data");

            // optString returns an empty string when dfn_id is missing, and a missing data object
            // leaves this empty too, so both cases end at the check below.
            String tempDfnId = "";
            if (json != null) {
                tempDfnId = json.optString("dfn_id");
            }

            if (CommonUtils.isNullOrEmpty(tempDfnId)) {
                AbxLog.w("DFN-ID is null or empty", true);
                return;
            }

            registry.put(new PreferenceEntry(
                            PreferenceKey.STRING_DFN_ID,
                            tempDfnId,
                            5,
                            DfnIdCallback.class.getName(),
                            true));

            // Runs only after the id is stored, so the registry already holds it when attribution
            // starts.
            manager.startTvAttribution(tempDfnId);

        } catch (JSONException e) {
            AbxLog.w(e, true);
        }
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        final DataRegistry registry = (DataRegistry) data;

        AbxLog.d("DFN-ID API connect failed!! responseCode : " + responseCode, true);
    }

}
