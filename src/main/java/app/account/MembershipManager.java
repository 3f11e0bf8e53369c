/*
 * Fetches the logged-in account's membership record and copies its fields into settings under
 * MEMBER_* and MEM_ID keys. fetchMemberInfo reads the ACCOUNT_GUID that login stored, sends a GET
 * through AdobePushManager, parses the reply with Gson and uses only the first item.
 * requestMemberInfo wraps it, turning onFailure into onError for MemberInfoCallback users. An
 * empty result or a network error clears MEMBER_EVTYPE before reporting failure.
 */
package app.account;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.MembershipInfo;
import com.samsung.sec.android.prd.data.MembershipInfoList;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.SecLog;
import app.log.SettingsManager;

/**
 * 로그인 계정의 멤버십 회원 정보를 받아 설정(MEMBER_*)에 저장한다.
 */
public class MembershipManager {

    public interface MembershipCallback {
        void onSuccess();

        void onFailure();
    }

    public interface MemberInfoCallback {
        void onSuccess();

        void onError();
    }

    private final Activity activity;

    public MembershipManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * An adapter only: success and failure from fetchMemberInfo become onSuccess and onError on
     * the given callback.
     */
    public void requestMemberInfo(MemberInfoCallback callback) {
        fetchMemberInfo(new MembershipCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onError();
            }
        });
    }

    public void fetchMemberInfo(MembershipCallback callback) {
        final SettingsManager settings = SettingsManager.getInstance(activity);
        // This is empty when no login has stored a GUID; the request is still sent, with an empty
        // ivsaguid.
        String guid = settings.getString(AppConstants.ACCOUNT_GUID, "");
        JSONObject body = new JSONObject();
        try {
            body.put("ivsaguid", guid);
            body.put("ivzzoriginid", "");
        } catch (JSONException e) {
            SecLog.logException(e);
        }

        // The GUID is sent both as the ivsaguid query parameter and in the body, next to an empty
        // ivzzoriginid.
        AdobePushManager.create(activity)
                .jsonRequest(Request.Method.GET, AppConstants.API_MEMBERSHIP_GETMEMBER_API + "?ivsaguid=" + guid, body)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        SecLog.logDebug("getMemberInfo : onResponse : " + result);
                        try {
                            MembershipInfoList list = new Gson().fromJson(result, MembershipInfoList.class);
                            // Only the first item is used. A null list, null items or an empty
                            // list all give null.
                            MembershipInfo info = list != null && list.getItems() != null && !list.getItems().isEmpty()
                                    ? list.getItems().get(0) : null;
                            // Clearing MEMBER_EVTYPE here stops a type saved by an earlier call
                            // from surviving a reply that has no record.
                            if (info == null) {
                                settings.putString("MEMBER_EVTYPE", "");
                                callback.onFailure();
                                return;
                            }
                            // String.valueOf turns a null evtype into "null", so the switch falls
                            // to default instead of throwing a NullPointerException.
                            switch (String.valueOf(info.getEvtype())) {
                                // Only type S stores tier, tier name, member id and status. W and
                                // E store just the type and leave any earlier tier values in
                                // settings as they were.
                                case "S":
                                    settings.putString("MEMBER_TIER", info.getMemtier());
                                    settings.putString("MEMBER_TIER_NM", info.getMemtiernm());
                                    settings.putString("MEM_ID", info.getMemid());
                                    settings.putString("MEMBER_STATUS", info.getZzmemstatus());
                                    settings.putString("MEMBER_EVTYPE", info.getEvtype());
                                    break;
                                case "W":
                                case "E":
                                    settings.putString("MEMBER_EVTYPE", info.getEvtype());
                                    break;
                                default:
                                    settings.putString("MEMBER_EVTYPE", "");
                                    break;
                            }
                            // The count is written for every record found, whatever its type; for
                            // example, a count of 3 is stored as the string "3".
                            settings.putString("MEMBER_COMMIT_CNT", String.valueOf(info.getCmntCnt()));
                            callback.onSuccess();
                        } catch (Exception e) {
                            SecLog.logException(e);
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        settings.putString("MEMBER_EVTYPE", "");
                        SecLog.logDebug("getMemberInfo : error : " + error);
                        callback.onFailure();
                    }
                });
    }
}
