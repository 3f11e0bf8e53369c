/*
 * Builds the body and address of the attribution request from values held in a DataRegistry.
 * getJson reads the stored ad id and last open id, lets a non-empty overrideLogId replace the
 * stored open id, and puts both under the REQUEST_ keys. getUrlString inserts the stored app key
 * into ApiUrls.attributionUrlFormat. Both methods read prefs each time they are called, so they
 * use whatever the registry holds at that moment rather than when the model was built. The
 * RESPONSE_ constants name fields that callers look up in the reply; this class never reads them.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.request.ApiRequest2;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONObject;

public class AttributionModel implements ApiRequest2{
    /**
     * These are the key names written into the request body by getJson; the string values are what
     * the server receives, so changing the text changes the payload while renaming the constant
     * does not.
     */
    public static final String REQUEST_AD_ID = "adid";
    public static final String REQUEST_LAST_OPEN_ID = "log_id";

    public static final String RESPONSE_ADV_AD = "adv_ad";
    public static final String RESPONSE_ADV_ADGROUP = "adv_adgroup";
    public static final String RESPONSE_ADV_AGENCY = "adv_agency";
    public static final String RESPONSE_ADV_CAMPAIGN = "adv_campaign";
    public static final String RESPONSE_ADV_COST = "adv_cost";
    public static final String RESPONSE_ADV_COST_MODEL = "adv_cost_model";
    public static final String RESPONSE_ADV_CREATIVE = "adv_creative";
    public static final String RESPONSE_ADV_CURRENCY = "adv_currency";
    public static final String RESPONSE_ADV_KEYWORD = "adv_keyword";
    public static final String RESPONSE_ADV_PLACEMENT = "adv_placement";

    public static final String RESPONSE_ATTRIBUTE_DATETIME = "attribute_datetime";
    public static final String RESPONSE_ATTRIBUTION_RESULT = "attribution_result";
    public static final String RESPONSE_ATTR_TYPE = "attr_type";
    public static final String RESPONSE_CAMPAIGN_ID = "campaign_id";
    public static final String RESPONSE_CAMPAIGN_NAME = "campaign_name";
    public static final String RESPONSE_EVENT_DATETIME = "event_datetime";
    public static final String RESPONSE_EVT_LOG_ID = "evt_log_id";
    public static final String RESPONSE_FRAUD_REASON = "fraud_reason";
    public static final String RESPONSE_I_REQUEST_TYPE = "i_request_type";
    public static final String RESPONSE_M_ACCOUNT_ID = "m_account_id";
    public static final String RESPONSE_M_AD = "m_ad";
    public static final String RESPONSE_M_ADGROUP = "m_adgroup";
    public static final String RESPONSE_M_ADGROUP_ID = "m_adgroup_id";
    public static final String RESPONSE_M_AD_EXTENSION = "m_ad_extension";
    public static final String RESPONSE_M_CAMPAIGN = "m_campaign";
    public static final String RESPONSE_M_CAMPAIGN_GROUP = "m_campaign_group";
    public static final String RESPONSE_M_CAMPAIGN_GROUP_ID = "m_campaign_group_id";
    public static final String RESPONSE_M_CAMPAIGN_ID = "m_campaign_id";
    public static final String RESPONSE_M_CAMPAIGN_TYPE = "m_campaign_type";
    public static final String RESPONSE_M_CONTRACT = "m_contract";
    public static final String RESPONSE_M_COST = "m_cost";
    public static final String RESPONSE_M_COST_CURRENCY = "m_cost_currency";
    public static final String RESPONSE_M_COST_MODEL = "m_cost_model";
    public static final String RESPONSE_M_CREATIVE = "m_creative";
    public static final String RESPONSE_M_KEYWORD = "m_keyword";
    public static final String RESPONSE_M_KEYWORD_ID = "m_keyword_id";
    public static final String RESPONSE_M_MATCH = "m_match";
    public static final String RESPONSE_M_MEDIA = "m_media";
    public static final String RESPONSE_M_NETWORK = "m_network";
    public static final String RESPONSE_M_PLACEMENT = "m_placement";
    public static final String RESPONSE_M_PLAY_PERCENT = "m_play_percent";
    public static final String RESPONSE_M_PLAY_SECOND = "m_play_second";
    public static final String RESPONSE_M_PUBLISHER = "m_publisher";
    public static final String RESPONSE_M_RANK = "m_rank";
    public static final String RESPONSE_M_SUB_PUBLISHER = "m_sub_publisher";
    public static final String RESPONSE_M_VIEW_PERCENT = "m_view_percent";
    public static final String RESPONSE_M_VIEW_SECOND = "m_view_second";
    public static final String RESPONSE_PARTNER = "partner";
    public static final String RESPONSE_PARTNER_NAME = "partner_name";
    public static final String RESPONSE_RESULT = "result";
    public static final String RESPONSE_SERVER_DATETIME = "server_datetime";
    public static final String RESPONSE_TRACKER_ID = "tracker_id";
    public static final String RESPONSE_TRACKER_NAME = "tracker_name";
    public static final String RESPONSE_UTM_CAMPAIGN = "utm_campaign";
    public static final String RESPONSE_UTM_CONTENT = "utm_content";
    public static final String RESPONSE_UTM_MEDIUM = "utm_medium";
    public static final String RESPONSE_UTM_SOURCE = "utm_source";
    public static final String RESPONSE_UTM_TERM = "utm_term";
    public static final String RESPONSE_ADTOUCH_DATETIME = "adtouch_datetime";

    /* Members */
    public final DataRegistry prefs;
    /**
     * Open id supplied by the caller; when it is null or empty, getJson falls back to the id
     * stored under STRING_LAST_OPEN_ID.
     */
    public final String overrideLogId;
    /* Methods */
    public AttributionModel(String overrideLogId, DataRegistry prefs) {
        this.overrideLogId = overrideLogId;
        this.prefs = prefs;
    }

    @Override
    public JSONObject getJson() {
        // A missing stored value comes back as the null default and is put into the body as it is;
        // nothing here checks it.
        final String adId = prefs.getString(PreferenceKey.STRING_ADID, null);
        String logId = prefs.getString(PreferenceKey.STRING_LAST_OPEN_ID, null);
        // The override wins only when it has text: an overrideLogId of "" keeps the stored id,
        // while "x1" replaces it.
        if (!CommonUtils.isNullOrEmpty(overrideLogId))
            logId = overrideLogId;

        // SafeJSONObject's put declares no checked exception, which is why these puts need no try
        // block, unlike puts on a plain JSONObject.
        SafeJSONObject sp = new SafeJSONObject();
        sp.put(REQUEST_AD_ID, adId);
        sp.put(REQUEST_LAST_OPEN_ID, logId);
        return sp;
    }

    @Override
    public String getUrlString() {
        // The app key is read on every call; if none is stored, null is what gets formatted into
        // the URL template.
        final String appKey = prefs.getString(PreferenceKey.STRING_APPKEY, null);
        return String.format(ApiUrls.attributionUrlFormat, appKey);
    }
}
