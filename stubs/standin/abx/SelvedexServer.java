package standin.abx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers of the AdBrix-like SDK (io.selvedex.sdk): remote config, event upload, in-app message
 * campaigns and their common script, deferred deeplink, DFN id, user profile / subscription / CI profile,
 * delete-data and restart requests, and push images. Plain HTTP on 127.0.0.1, a free port. Config, campaigns,
 * common script and the deferred deeplink come from selvedex-data.json beside this file; everything received is
 * kept, and profile answers are computed from what was received. {@link #useForSdk()} points the SDK at it
 * (system properties read by PushBridge.configureServerEndpoints).
 */
public final class SelvedexServer {
    private static final Pattern CONFIG = Pattern.compile("/(prod|dev)/sdk\\.config/([^/]+)/config\\.json");
    private static final Pattern IMAGE = Pattern.compile("/img/(\\d+)x(\\d+)\\.png");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject data;
    /** Every request: {"path": ..., "body": {...}} (no body for a GET). */
    private final List<JSONObject> received = new ArrayList<>();
    /** Profile properties per user id, CI properties per user id. */
    private final JSONObject profiles = new JSONObject();
    private final JSONObject ciProfiles = new JSONObject();

    public SelvedexServer() throws IOException, JSONException {
        File file = new File("stubs/standin/abx/selvedex-data.json");
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the SDK's server URLs at this server. */
    public void useForSdk() {
        String base = baseUrl();
        System.setProperty("selvedex.eventBaseUrl", base);
        System.setProperty("selvedex.gdprBaseUrl", base);
        System.setProperty("selvedex.webApiBaseUrl", base);
        System.setProperty("selvedex.iamCampaignUrl", base + "/api/v7/inappmessage/campaigns/get");
        System.setProperty("selvedex.sdkConfigUrlFormat", base + "/prod/sdk.config/%s/config.json");
        System.setProperty("selvedex.profileUrl", base + "/api/v1/users/profile");
        System.setProperty("selvedex.profileUpdateUrl", base + "/api/v1/users/profile/update");
        System.setProperty("selvedex.ciUpdateUrl", base + "/api/v1/users/ci/update");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Bodies of the requests whose path contains the given part (null for a GET). */
    public synchronized List<JSONObject> received(String pathPart) {
        List<JSONObject> bodies = new ArrayList<>();
        for (JSONObject request : received) {
            if (request.optString("path").contains(pathPart)) {
                bodies.add(request.optJSONObject("body"));
            }
        }
        return bodies;
    }

    /** Every uploaded event, in order of arrival. */
    public synchronized List<JSONObject> events() {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject body : received("/event/bulk/")) {
            JSONArray evts = body.optJSONArray("evts");
            for (int i = 0; evts != null && i < evts.length(); i++) {
                events.add(evts.optJSONObject(i));
            }
        }
        return events;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean isGet = "GET".equals(exchange.getRequestMethod());
            JSONObject body = isGet ? null : new JSONObject(read(exchange.getRequestBody()));
            synchronized (this) {
                received.add(new JSONObject().put("path", path).putOpt("body", body));
            }
            if (isGet) {
                get(exchange, path);
                return;
            }
            send(exchange, 200, "application/json", answer(path, body, exchange).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void get(HttpExchange exchange, String path) throws IOException, JSONException {
        Matcher config = CONFIG.matcher(path);
        Matcher image = IMAGE.matcher(path);
        if (config.matches()) {
            send(exchange, 200, "application/json", data.getJSONObject("config").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/common.js")) {
            send(exchange, 200, "application/javascript", data.getString("common_js").getBytes(StandardCharsets.UTF_8));
        } else if (image.matches()) {
            BufferedImage png = new BufferedImage(Integer.parseInt(image.group(1)), Integer.parseInt(image.group(2)), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < png.getWidth(); x++) {
                for (int y = 0; y < png.getHeight(); y++) {
                    png.setRGB(x, y, Color.HSBtoRGB((float) x / png.getWidth(), 0.6f, 0.9f));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(png, "png", bytes);
            send(exchange, 200, "image/png", bytes.toByteArray());
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject body, HttpExchange exchange) throws Exception {
        String userId = body.optString("user_id");
        if (path.startsWith("/api/v6/event/bulk/")) {
            return new JSONObject().put("result", 1).put("received", body.optJSONArray("evts").length());
        }
        if (path.equals("/api/v7/inappmessage/campaigns/get")) {
            JSONArray campaigns = data.getJSONArray("in_app_messages");
            String checksum = md5(campaigns.toString());
            JSONObject answer = new JSONObject().put("checksum", checksum)
                    .put("minutes_to_expiry", data.getInt("minutes_to_expiry"))
                    .put("common_js_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/common.js");
            if (checksum.equals(body.optString("checksum"))) {
                answer.put("status", "unchanged");
            } else {
                answer.put("status", "changed").put("in_app_messages", campaigns);
            }
            return new JSONObject().put("data", answer);
        }
        if (path.startsWith("/api/v6/deferred-deeplink2/")) {
            String adid = body.optString("adid");
            return new JSONObject().put("deeplink", adid.isEmpty() ? "" : data.getString("deferred_deeplink").replace("{adid}", adid));
        }
        if (path.equals("/api/v1/dfn-id")) {
            String adid = body.getJSONObject("device_info").optString("adid");
            return new JSONObject().put("data", new JSONObject().put("dfn_id", "dfn-" + md5(adid).substring(0, 16)));
        }
        if (path.startsWith("/api/v1/users/")) {
            if (userId.isEmpty()) {
                return new JSONObject().put("result_code", 4001).put("result_msg", "user_id is required");
            }
            JSONObject store = path.endsWith("/ci/update") ? ciProfiles : profiles;
            JSONObject properties = store.optJSONObject(userId) == null ? new JSONObject() : store.getJSONObject(userId);
            JSONObject update = body.optJSONObject("properties");
            for (Iterator<String> keys = update == null ? new ArrayList<String>().iterator() : update.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, update.get(key));
            }
            store.put(userId, properties);
            return new JSONObject().put("result_code", 2000).put("result_msg", "success")
                    .put("result_data", new JSONObject().put("properties", properties));
        }
        if (path.startsWith("/api/v6/drworks/") || path.startsWith("/api/v1/attribution/") || path.equals("/api/opengdpr_requests")) {
            // delete-data / restart, attribution delete and GDPR erasure: accepted for the device the request names
            String adid = body.has("identity") ? body.getJSONObject("identity").optString("adid") : body.optString("adid");
            if (adid.isEmpty()) throw new IllegalArgumentException("adid is required");
            return new JSONObject().put("result", 1).put("adid", adid);
        }
        throw new IllegalArgumentException("no endpoint " + path);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String value) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
