/*
 * Flattens an EventData and related results into Map<String, String> entries for postback
 * requests. Fixed event fields go in under plain names and custom params under "param." + key.
 * Each object of the "abx:items" array goes in under "param.abx:item." + key, with putMapByObject
 * converting every value to a string, and setKeyPrefix can then prefix every key. Helper
 * predicates pick out deeplink-open events and session starts opened by deeplink or first open,
 * which count as events that refresh attribution data.
 */
package io.selvedex.sdk.utils;

import com.igaworks.v2.core.result.GetAttributionDataResult;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.domain.model.EventData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostbackUtils
{
    public static List<JSONObject> getItemsParam(EventData eventData)
    {
        // Items parsed before a failure stay in the list. For an array of two objects followed by
        // a number, the first two are returned and the third logs a warning.
        ArrayList arrayList = new ArrayList();
        Map param = eventData.getParam();
        try
        {
            // A missing key yields null, and a value of the wrong type throws ClassCastException.
            // Both are caught below and give an empty list.
            JSONArray jSONArray = (JSONArray) param.get("abx:items");
            for (int i = 0; i < jSONArray.length(); i++)
            {
                arrayList.add(jSONArray.getJSONObject(i));
            }
        }
        catch (Exception e)
        {
            AbxLog.w(e, true);
        }
        return arrayList;
    }

    public static String getValueByBoolean(boolean z)
    {
        return z ? "true" : "false";
    }

    public static boolean hasItemsParam(EventData eventData)
    {
        Map param = eventData.getParam();
        // Only the presence of the key is checked, not whether its value is a JSONArray.
        if (CommonUtils.isNullOrEmpty(param))
        {
            return false;
        }
        if (!param.containsKey("abx:items"))
        {
            return false;
        }
        return true;
    }

    public static boolean isDeeplinkOpenEvent(EventData eventData)
    {
        return "abx:deeplink_open".equals(eventData.getEventName());
    }

    public static boolean isRefreshAttributionDataEvent(EventData eventData)
    {
        // True for an explicit deeplink-open event, or for a session start opened by deeplink or
        // first open.
        if (isDeeplinkOpenEvent(eventData))
        {
            return true;
        }
        if (isStartSessionWithDeeplinkEvent(eventData))
        {
            return true;
        }
        return false;
    }

    public static boolean isStartSessionWithDeeplinkEvent(EventData eventData)
    {
        if (!"abx:start_session".equals(eventData.getEventName()))
        {
            return false;
        }
        Map param = eventData.getParam();
        // Without an "abx:open_type" entry, the session start is not treated as a deeplink start.
        if (!param.containsKey("abx:open_type"))
        {
            return false;
        }
        try
        {
            // A non-String value throws ClassCastException here; the exception is swallowed and
            // the method returns false.
            String str = (String) param.get("abx:open_type");
            if ("string:first_open".equals(str))
            {
                return true;
            }
            if ("string:deeplink_open".equals(str))
            {
                return true;
            }
        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    public static void putAttributionContextData(Map<String, String> map, GetAttributionDataResult getAttributionDataResult)
    {
        // attribution_result is always written; the attribution data keys are added only when the
        // result is HAS_ATTRIBUTION.
        map.put("attribution_result", getAttributionDataResult.getAttributionResult());
        switch (getAttributionDataResult.getResult())
        {
            case HAS_ATTRIBUTION:
                try
                {
                    // The data is re-parsed from its JSON text, and each top-level key is copied
                    // as its string value, so a key named attribution_result overwrites the entry
                    // above.
                    SafeJSONObject safeJSONObject = new SafeJSONObject(getAttributionDataResult.getAttributionData().toString());
                    Iterator keys = safeJSONObject.keys();
                    while (keys.hasNext())
                    {
                        String str = (String) keys.next();
                        map.put(str, safeJSONObject.optString(str));
                    }
                    return;
                }
                catch (JSONException e)
                {
                    AbxLog.w(e, true);
                    return;
                }
            default:
                return;
        }
    }

    public static void putEventDataToMapWithoutParam(Map<String, String> map, EventData eventData)
    {
        map.put("event_datetime", eventData.getEventDatetime());
        map.put("event_name", eventData.getEventName());
        map.put("log_id", eventData.getLogId());
        map.put("package_name", eventData.getPackageName());
        map.put("appkey", eventData.getAppkey());
        map.put("api_version", eventData.getApiVersion());
        map.put("sdk_version", eventData.getSdkVersion());
        map.put("installer", eventData.getInstaller());
        map.put("app_version", eventData.getAppVersion());
        map.put("build_id", eventData.getBuildId());
        map.put("gaid", eventData.getGaid());
        map.put("idfa", eventData.getIdfa());
        map.put("idfv", eventData.getIdfv());
        // Booleans are stored as the text "true" or "false".
        map.put("ad_id_opt_out", getValueByBoolean(eventData.isAdIdOptOut()));
        map.put("os", eventData.getOs());
        map.put("model", eventData.getModel());
        map.put("vendor", eventData.getVendor());
        map.put("resolution", eventData.getResolution());
        map.put("platform", eventData.getPlatform());
        map.put("carrier", eventData.getCarrier());
        map.put("is_portrait", getValueByBoolean(eventData.isPortrait()));
        map.put("network", eventData.getNetwork());
        map.put("language", eventData.getLanguage());
        map.put("country", eventData.getCountry());
    }

    public static void putItemsParam(Map<String, String> map, JSONObject jSONObject)
    {
        Iterator keys = jSONObject.keys();
        while (keys.hasNext())
        {
            String str = (String) keys.next();
            try
            {
                // For example, the key "price" with value 1200 is stored as "param.abx:item.price"
                // = "1200". A key whose value cannot be read is skipped.
                putMapByObject(map, "param.abx:item." + str, jSONObject.get(str));
            }
            catch (JSONException e)
            {
            }
        }
    }

    public static void putMapByObject(Map<String, String> map, String str, Object obj)
    {
        // Only String, Integer, Long, Double and Boolean values are written. Any other value,
        // including null, nested JSON or a Float, leaves the map unchanged. A Double of 2.0
        // becomes "2.0".
        if (obj instanceof String)
        {
            map.put(str, (String) obj);
        }
        else if (obj instanceof Integer)
        {
            map.put(str, String.valueOf((Integer) obj));
        }
        else if (obj instanceof Long)
        {
            map.put(str, String.valueOf((Long) obj));
        }
        else if (obj instanceof Double)
        {
            map.put(str, String.valueOf((Double) obj));
        }
        else if (obj instanceof Boolean)
        {
            map.put(str, getValueByBoolean((Boolean) obj));
        }
    }

    public static void putParamToMapWithoutItems(Map<String, String> map, EventData eventData)
    {
        Map param = eventData.getParam();
        // Null or empty params add nothing to the map.
        if (CommonUtils.isNullOrEmpty(param))
        {
            return;
        }
        putParamToMapWithoutItems(map, param);
    }
    
    public static Map<String, String> setKeyPrefix(Map<String, String> map)
    {
        return setKeyPrefix(map, "selvedex.");
    }


    public static Map<String, String> setKeyPrefix(Map<String, String> map, String prefix)
    {
        // A new map is returned and the input is left unchanged. Null values are kept under the
        // prefixed key, so "event_name" becomes "selvedex.event_name" with the same value.
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : map.entrySet())
        {
            if (entry.getValue() != null)
            {
                hashMap.put(prefix + ((String) entry.getKey()), (String) entry.getValue());
            }
            else
            {
                hashMap.put(prefix + ((String) entry.getKey()), null);
            }
        }
        return hashMap;
    }

    public static void putParamToMapWithoutItems(Map<String, String> map, Map<String, Object> param)
    {
        for (String str : param.keySet())
        {
            // abx:items is left out here, since item fields are written by putItemsParam. For
            // example, {"abx:revenue": 3.0} becomes "param.abx:revenue" = "3.0".
            if (!"abx:items".equals(str))
            {
                putMapByObject(map, "param." + str, param.get(str));
            }
        }
    }
}
