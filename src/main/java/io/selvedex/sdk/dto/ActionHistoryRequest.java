/*
 * Builds the body and URL for listing the server's action history. The body holds the common
 * app/device block, an optional list of history ids, paging by limit and offset, a lower time
 * bound and the user id.
 */
package io.selvedex.sdk.dto;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.request.ApiRequest2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query of the action history kept on the server.
 */
public final class ActionHistoryRequest implements ApiRequest2 {
    public final CommonInfo commonInfo;
    public final List historyIds;
    public final int limit;
    public final int offset;
    public final long fromTimestamp;
    public final String userId;

    public ActionHistoryRequest(CommonInfo commonInfo, List historyIds, int limit, int offset, long fromTimestamp, String userId) {
        this.commonInfo = commonInfo;
        this.historyIds = historyIds;
        this.limit = limit;
        this.offset = offset;
        this.fromTimestamp = fromTimestamp;
        this.userId = userId;
    }

    @Override
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        // If the common block fails to build, the JSONException is logged and the key is omitted,
        // while the paging fields are still sent.
        try {
            json.put("common", commonInfo.getJson());
        } catch (JSONException e) {
            AbxLog.e(e, true);
        }
        // A null list is passed on as null rather than as an empty array; a non-null list is
        // copied element by element into a new JSONArray.
        json.put("history_ids", historyIds == null ? null : new JSONArray(historyIds));
        // The casts to Object send the int and long values through the Object overload of put.
        json.put("limit", (Object) limit);
        json.put("offset", (Object) offset);
        json.put("from_timestamp", (Object) fromTimestamp);
        json.put("user_id", userId);
        return json;
    }

    @Override
    public String getUrlString() {
        return ApiUrls.actionHistoryListUrl;
    }
}
