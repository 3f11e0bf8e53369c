/*
 * Turns a successful server response into local action history rows and reports the outcome
 * through a Completion. onSuccess parses the body, saves each element of the "data" array through
 * the data source's helper, and then hands Success.empty() to the completion. Any parse or save
 * exception is logged and passed on as an Error instead. onFailure reports only the response code.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Error;
import io.selvedex.sdk.domain.model.Success;
import io.selvedex.sdk.history.ActionHistoryLocalDataSource;
import io.selvedex.sdk.network.UploadResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the action history from the server ({"data":[{"history_id", "action_type", "contents", "timestamp",
 * "campaign_id", "campaign_revision_no", "step_id", "cycle_time", "group_code", "is_read"}]}) as synced rows.
 */
public final class ActionHistoryCallback implements UploadResponseHandler.UploadCallback<ActionHistoryLocalDataSource> {
    public final SdkCoreManager manager;
    public final Completion completion;

    public ActionHistoryCallback(SdkCoreManager manager, Completion completion) {
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    public void onSuccess(String responseString, int responseCode, ActionHistoryLocalDataSource dataSource) {
        try {
            // A missing or non-array "data" gives null, which the loop condition treats as zero
            // rows, so the completion still reports success.
            JSONArray rows = new JSONObject(responseString).optJSONArray("data");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // history_id is read with getString, so a row without it throws and skips all
                // later rows. The other fields fall back to opt defaults: an empty string, 0 or
                // false. The literal true is passed for every row.
                dataSource.actionHistoryDbHelper.saveActionHistory(row.getString("history_id"), row.optString("action_type"),
                        row.optString("contents"), row.optLong("timestamp"), row.optString("campaign_id"),
                        row.optInt("campaign_revision_no"), row.optString("step_id"), row.optString("cycle_time"),
                        row.optString("group_code"), true, row.optBoolean("is_read"));
            }
            completion.handle(Success.empty());
        } catch (Exception e) {
            AbxLog.e(e, true);
            completion.handle(Error.of(e));
        }
    }

    @Override
    public void onFailure(int responseCode, ActionHistoryLocalDataSource dataSource) {
        completion.handle(Error.of("fetchActionHistory failed: " + responseCode));
    }
}
