package standin.gcs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import standin.shop.HttpsStandIn;

/**
 * Stand-in for the GCS (Galaxy Campus) API server (the app's gcs.api.base setting), HTTPS with the stand-in
 * certificate (the app pins it as res/raw/secapp_devapi). It keeps the devices and push registrations it is
 * sent, by device id, and answers from them: a push registration gets a push number per device and token.
 */
public class GcsApiServer extends HttpsStandIn {
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonObject> pushInfos = new HashMap<>();
    private final Map<String, String> pushNumbers = new HashMap<>();

    public GcsApiServer() {
        super(null);
    }

    public synchronized Map<String, JsonObject> devices() {
        return new HashMap<>(devices);
    }

    public synchronized Map<String, JsonObject> pushInfos() {
        return new HashMap<>(pushInfos);
    }

    @Override
    protected synchronized Reply handle(Call call) {
        JsonObject body = call.body.isEmpty() ? new JsonObject() : JsonParser.parseString(call.body).getAsJsonObject();
        String deviceId = string(body, "deviceId");
        JsonObject reply = new JsonObject();

        if (call.path.equals("/gcs/api/v1/device")) {
            if (deviceId.isEmpty()) return Reply.json(error("9000", "deviceId required"));
            devices.put(deviceId, body);
            reply.addProperty("code", "0000");
            reply.addProperty("message", "registered");
            return Reply.json(reply.toString());
        }
        if (call.path.equals("/gcs/api/v1/push/info") || call.path.equals("/gcs/api/v1/push/config")) {
            String token = string(body, "pushToken");
            if (deviceId.isEmpty() || token.isEmpty()) return Reply.json(error("9001", "deviceId and pushToken required"));
            pushInfos.put(deviceId, body);
            String key = deviceId + "|" + token;
            String pushNo = pushNumbers.computeIfAbsent(key, k -> String.valueOf(pushNumbers.size() + 1));
            JsonObject data = new JsonObject();
            data.addProperty("pushNo", pushNo);
            reply.addProperty("code", "0000");
            reply.addProperty("message", "registered");
            reply.add("data", data);
            return Reply.json(reply.toString());
        }
        return Reply.notFound(call.path);
    }

    private static String error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply.toString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
