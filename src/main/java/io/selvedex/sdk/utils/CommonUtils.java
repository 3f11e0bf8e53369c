/*
 * Static helpers shared across the SDK: null and empty checks, tagging of values with a data type
 * prefix, and conversion between JSONObject, Map and Bundle. It also covers key truncation,
 * time-based UUIDs and UTC timestamps, timer cancelling, class lookup and the device language tag.
 * The "string:" and "long:" style prefixes made here are the ones TriggerItem strips again when
 * comparing event properties.
 */
package io.selvedex.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import io.selvedex.sdk.component.AbxLog;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtils {

    /**
     * How a value is marked with its data type.
     */
    public enum FixType {
        PREFIX
    }

    /**
     * One generator shared by all calls for the random half of the UUIDs; java.util.Random may be
     * used from several threads at once.
     */
    private static final Random RANDOM = new Random();

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean notNull(Object o) {
        return o != null;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isNullOrEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Marks a value with its data type ("string:", "long:", "double:", "boolean:"); JSON values stay as they are.
     */
    public static Object getParseValueWithDataType(Object value, FixType fixType) {
        // JSON null and Java null both give null; otherwise the result depends only on the value's
        // runtime type.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String) {
            return "string:" + value;
        }
        // Integer, Long and Short all become "long:", so 3 becomes "long:3"; Byte or BigDecimal
        // fall through unchanged.
        if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            return "long:" + value;
        }
        // Float and Double share "double:", so 2.5f becomes "double:2.5".
        if (value instanceof Float || value instanceof Double) {
            return "double:" + value;
        }
        if (value instanceof Boolean) {
            return "boolean:" + value;
        }
        // Nested JSONObject or JSONArray values come back as they are.
        return value;
    }

    public static JSONObject parseValueWithDataType(JSONObject json, FixType fixType) {
        JSONObject result = new JSONObject();
        if (json == null) {
            return result;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A null from the converter makes org.json drop the key, so null and JSON null
                // entries vanish from the result.
                result.put(key, getParseValueWithDataType(json.get(key), fixType));
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
        }
        return result;
    }

    public static Map<String, Object> parseValueWithDataType(Map<String, Object> map, FixType fixType) {
        HashMap<String, Object> result = new HashMap<>();
        if (map == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Unlike the JSON version, null results stay in the map as entries with null values.
            result.put(entry.getKey(), getParseValueWithDataType(entry.getValue(), fixType));
        }
        return result;
    }

    public static Map<String, Object> getMapFromJSONObject(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // JSON null becomes Java null; nested objects and arrays are kept unconverted.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    public static JSONObject getJSONObjectFromMap(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // The reverse of getMapFromJSONObject: null is written as JSON null so that the
                // key is kept.
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
        }
        return json;
    }

    /**
     * Keeps at most maxKeys keys of the object.
     */
    public static JSONObject truncate(JSONObject json, int maxKeys) {
        JSONObject result = new JSONObject();
        if (json == null) {
            return result;
        }
        Iterator<String> keys = json.keys();
        // The size check runs before each key is taken, so maxKeys of 0 or less gives an empty
        // object, and 3 stops after the third key.
        while (keys.hasNext() && result.length() < maxKeys) {
            String key = keys.next();
            try {
                result.put(key, json.get(key));
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
        }
        return result;
    }

    public static String randomUUIDWithCurrentTime() {
        return randomUUIDWithCurrentTime(System.currentTimeMillis());
    }

    /**
     * UUID whose first half holds the given time.
     */
    public static String randomUUIDWithCurrentTime(long currentTimeMillis) {
        // The time fills the upper 64 bits and so the first 16 hex digits; time 1 gives
        // "00000000-0000-0001-" followed by the random part.
        return new UUID(currentTimeMillis, RANDOM.nextLong()).toString();
    }

    public static String getCurrentUTCInDBFormat() {
        return getCurrentUTCInDBFormat(System.currentTimeMillis());
    }

    public static String getCurrentUTCInDBFormat(long currentTimeMillis) {
        // A new formatter is made per call because SimpleDateFormat cannot be shared across
        // threads; time 0 gives "1970-01-01 00:00:00.000".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(currentTimeMillis));
    }

    public static String convertNullStringToNull(String s) {
        // Only the exact lowercase text "null" is mapped; "NULL" passes through.
        return "null".equals(s) ? null : s;
    }

    public static void cancelTimerTask(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
            // purge removes the cancelled tasks from the timer's queue after cancel.
            timer.purge();
        }
    }

    public static boolean hasClass(String className) {
        try {
            // forName also runs the class's static initializer; catching Throwable turns linkage
            // and initializer errors into false as well.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Language tag of the device, e.g. "ko_KR".
     */
    public static String getLanguage(Context context) {
        // getLocales needs API level 24. With no country set, the tag ends in "_", as in "en_".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static Bundle convertToBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        // A null map yields an empty Bundle.
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
