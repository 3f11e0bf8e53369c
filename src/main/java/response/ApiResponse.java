/*
 * Holds a reply envelope that Gson maps to and from the "res_code", "res_msg" and "data" keys. The
 * data map stays untyped until convertData reshapes it into a caller-chosen class.
 */
package response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import json.JsonModel;

public class ApiResponse implements JsonModel {
    @SerializedName("res_code")
    private int code;

    @SerializedName("res_msg")
    private String message;

    @SerializedName("data")
    private Map<String, Object> data;

    public ApiResponse() {
        this.data = new HashMap<>();
    }

    public int getCode() {
        return code;
    }

    public <T> T convertData(Class<T> type) {
        if (data != null) {
            // Writes the map back to JSON text and parses it as the requested class, so map keys
            // fill matching fields of that class.
            return JsonModel.GSON.fromJson(JsonModel.GSON.toJson(data), type);
        } else {
            return null;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
