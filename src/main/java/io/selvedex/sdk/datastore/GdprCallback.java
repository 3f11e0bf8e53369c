/*
 * Records the outcome of a GDPR forget-me request in the DataRegistry passed as callback data.
 * Either outcome sets LONG_GDPR_FORGETME to 1. LONG_GDPR_FORGETME_SERVER_SYNC becomes 1 on success
 * and 0 on failure, so only that second key tells the two outcomes apart.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.network.UploadResponseHandler;

public final class GdprCallback implements UploadResponseHandler.UploadCallback {

    @Override
    public void onSuccess(String responseString, int responseCode, Object data) {
        final DataRegistry registry = (DataRegistry) data;

        AbxLog.d("GDPR connect success!!", true);

        registry.put(new PreferenceEntry(
                        PreferenceKey.LONG_GDPR_FORGETME,
                        1L,
                        5,
                        GdprCallback.class.getName(),
                        true));

        // Each put is a separate write, so a save can follow each one on its own.
        registry.put(new PreferenceEntry(
                        PreferenceKey.LONG_GDPR_FORGETME_SERVER_SYNC,
                        1L,
                        5,
                        GdprCallback.class.getName(),
                        true));
    }

    @Override
    public void onFailure(int responseCode, Object data) {
        final DataRegistry registry = (DataRegistry) data;

        AbxLog.d("GDPR connect failed!! responseCode : " + responseCode, true);

        registry.put(new PreferenceEntry(
                        PreferenceKey.LONG_GDPR_FORGETME,
                        1L,
                        5,
                        GdprCallback.class.getName(),
                        true));

        // 0 here, against 1 in onSuccess, records that the server call did not succeed.
        registry.put(new PreferenceEntry(
                        PreferenceKey.LONG_GDPR_FORGETME_SERVER_SYNC,
                        0L,
                        5,
                        GdprCallback.class.getName(),
                        true));
    }

}
