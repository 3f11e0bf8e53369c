package auth;

import com.google.android.gms.internal.firebase_auth_api.zznp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase Auth's internal JWT reader (not served): the claims of a token's payload. */
public final class JwtParser {
    private JwtParser() {
    }

    static Map<String, Object> parseClaims(String jwt) throws zznp {
        try {
            String[] parts = jwt.split("\\.", -1);
            String payload = new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return toMap(new JSONObject(payload));
        } catch (RuntimeException | JSONException e) {
            throw new zznp("Unable to parse token claims", e);
        }
    }

    static Map<String, Object> parseJson(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
