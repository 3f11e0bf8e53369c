package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.samsung.sec.android.prd.data.AppConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the shop API server (https://service.example, the app's shop.api.base setting). It answers the
 * endpoints of AppConstants.API_* from the data file (stubs/standin/shop/shop-data.json: app configuration,
 * family apps, accounts, members and cards, carts, products, FAB menu, displays, popups, GNB, offer and interest categories)
 * and from the request (Guid header, paging and size parameters, display position, popup filters); the push
 * registrations, inserted push messages, popup filters and interest registrations it is sent are kept and answered from.
 * The search API paths (/aisearch/..., the app's search.api.base setting) are served here too: form-encoded
 * requests, answered with plain JSON (popular keywords, suggestions and related products matching the query).
 * Envelopes as the app reads them: {"code":"0000","data":…} for AdobePushManager.jsonRequest,
 * {"status":200,"body":…} for jsonRequestWithListener, {"code":"AuthorizeTokenResultVO",…} for the token check,
 * and XML with a payload (evtype) for the membership card.
 */
public class ShopApiServer extends HttpsStandIn {
    public static final String DEFAULT_DATA = "stubs/standin/shop/shop-data.json";

    private final JsonObject data;
    private final Map<String, JsonObject> registrations = new HashMap<>();
    private final Map<String, JsonArray> pushMessages = new HashMap<>();
    private final Map<String, Set<Integer>> popupFilters = new HashMap<>();
    private final Map<String, List<Integer>> interests = new HashMap<>();
    private final AtomicInteger requestIds = new AtomicInteger();

    public ShopApiServer() throws IOException {
        this(DEFAULT_DATA, null);
    }

    public ShopApiServer(String dataFile, String keyStorePath) throws IOException {
        super(keyStorePath);
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Push registrations kept, by push token. */
    public synchronized Map<String, JsonObject> registrations() {
        return new HashMap<>(registrations);
    }

    @Override
    protected synchronized Reply handle(Call call) {
        String path = call.path;
        if (path.startsWith("/aisearch/")) return search(call);
        String guid = call.header("Guid") != null ? call.header("Guid") : "";
        JsonObject body = call.body.isEmpty() ? new JsonObject() : JsonParser.parseString(call.body).getAsJsonObject();

        if (path.equals(AppConstants.API_APP_VERSION)) {
            return code(list(filter(array("appConfig"), "stId", call.query.getOrDefault("stId", "1"))));
        }
        if (path.equals(AppConstants.API_APP_RECOMMEND)) {
            JsonArray shown = filter(array("familyApps"), "showYn", "Y");
            int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
            return code(list(slice(shown, page * 20, 20), shown.size()));
        }
        if (path.equals(AppConstants.API_REGISTRATION)) {
            String token = string(body, "pushToken");
            if (token.isEmpty()) return code("9001", "pushToken required", JsonNull.INSTANCE);
            registrations.put(token, body);
            JsonObject result = new JsonObject();
            result.addProperty("pushToken", token);
            result.addProperty("pushStat", string(body, "pushStat"));
            return code(result);
        }
        if (path.equals(AppConstants.API_INSERT_PUSH_MESSAGE)) {
            String token = string(body, "pushToken");
            JsonObject item = new JsonObject();
            for (String key : new String[]{"pushTtl", "content", "imgPath", "url", "ntcShowYn"}) {
                item.addProperty(key, string(body, key));
            }
            item.addProperty("msgTpCd", string(body, "campaignId"));
            item.addProperty("sysRegDtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            pushMessages.computeIfAbsent(token, k -> new JsonArray()).add(item);
            return code(item);
        }
        if (path.equals(AppConstants.API_GET_PUSH_HISTORIES)) {
            JsonArray items = pushMessages.getOrDefault(string(body, "pushToken"), new JsonArray());
            return code(list(items));
        }
        if (path.equals(AppConstants.API_GET_HOME_CART_LIST)) {
            JsonArray cart = userArray("carts", guid);
            int size = Integer.parseInt(call.query.getOrDefault("size", String.valueOf(cart.size())));
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", cart.size());
            result.add("cartList", slice(cart, 0, size));
            return status(result);
        }
        if (path.equals(AppConstants.API_GET_FAB)) {
            return status(filter(array("fabs"), "stId", string(body, "stId").isEmpty() ? "1" : string(body, "stId")));
        }
        if (path.equals(AppConstants.API_GET_DISPLAY_INFORMATION)) {
            String position = string(body, "displayPosition").toLowerCase();
            String key = position.equals("gnb") ? "gnb:" + string(body, "gnbMenuNo") : position;
            return status(object("displays", key));
        }
        if (path.equals(AppConstants.API_GET_POPUP_DATA)) {
            boolean welcomeTarget = Boolean.parseBoolean(call.query.get("isWelcomePopupTarget"));
            Set<Integer> filtered = popupFilters.getOrDefault(guid, new HashSet<>());
            JsonArray popups = new JsonArray();
            for (JsonElement element : array("popups")) {
                JsonObject popup = element.getAsJsonObject();
                boolean welcome = popup.has("welcome") && popup.get("welcome").getAsBoolean();
                if ((welcome && !welcomeTarget) || filtered.contains(popup.get("popupNo").getAsInt())) continue;
                popups.add(popup);
            }
            return status(popups);
        }
        if (path.equals(AppConstants.API_REGISTER_POPUP_FILTER)) {
            Set<Integer> filtered = popupFilters.computeIfAbsent(guid, k -> new HashSet<>());
            JsonArray numbers = body.has("popupNoList") ? body.getAsJsonArray("popupNoList") : new JsonArray();
            for (JsonElement number : numbers) {
                filtered.add(number.getAsInt());
            }
            JsonObject result = new JsonObject();
            result.add("popupNoList", numbers);
            return code(result);
        }
        if (path.equals(AppConstants.API_RECENT_PRODUCT_LIST)) {
            JsonObject result = new JsonObject();
            result.add("goodsList", userArray("recentProducts", guid));
            return status(result);
        }
        if (path.equals(AppConstants.API_GET_HOME_RECOMMEND_PRODUCT)) {
            JsonObject result = new JsonObject();
            result.addProperty("requestId", hash(guid + "|" + string(body, "ecid") + "|" + requestIds.incrementAndGet()).substring(0, 16));
            result.add("bundleList", array("recommendProducts"));
            return status(result);
        }
        if (path.equals(AppConstants.API_GET_GNB_CATEGORY)) {
            return status(array("gnbCategories"));
        }
        if (path.equals(AppConstants.API_GET_OFFER_CATEGORY)) {
            return status(array("offerCategories"));
        }
        if (path.equals(AppConstants.API_GET_OFFER_DISPLAY_INFORMATION)) {
            return status(object("offerDisplays", string(body, "offerCategoryNo")));
        }
        if (path.equals(AppConstants.API_GET_OFFER_RTB_INFORMATION)) {
            return status(data.get("offerRtb"));
        }
        if (path.equals(AppConstants.API_GET_INTEREST_CATEGORY)) {
            return code(array("interestCategories"));
        }
        if (path.equals(AppConstants.API_INTEREST_CATEGORY_REGISTER)) {
            if (guid.isEmpty()) return code("9001", "Guid required", JsonNull.INSTANCE);
            JsonArray numbers = body.has("gnbMenuNoList") ? body.getAsJsonArray("gnbMenuNoList") : new JsonArray();
            List<Integer> registered = new ArrayList<>();
            for (JsonElement number : numbers) {
                registered.add(number.getAsInt());
            }
            interests.put(guid, registered);
            JsonObject result = new JsonObject();
            result.add("gnbMenuNoList", numbers);
            return code(result);
        }
        if (path.equals(AppConstants.API_INTEREST_CATEGORY_REGISTER_CHECK)) {
            JsonObject result = new JsonObject();
            result.addProperty("hasInterestCategory", !guid.isEmpty()
                    && (array("interestRegistered").contains(new JsonPrimitive(guid)) || interests.containsKey(guid)));
            return code(result);
        }
        if (path.equals(AppConstants.API_MEMBERSHIP_GETMEMBER_API)) {
            return code(list(filter(array("members"), "guid", call.query.getOrDefault("ivsaguid", ""))));
        }
        if (path.equals(AppConstants.API_MEMBERSHIPCARD10)) {
            JsonObject item = new JsonObject();
            item.addProperty("encVal", hash("card10|" + call.header("REQ_AUTH_ACCESS_TOKEN") + "|" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
            JsonArray items = new JsonArray();
            items.add(item);
            return code(list(items));
        }
        if (path.equals(AppConstants.API_MEMBERSHIP_GETMEMBER_CARD_API)) {
            return Reply.xml(cardXml(filter(array("cards"), "memid", string(body, "ivmemid"))));
        }
        if (path.equals(AppConstants.API_AUTHORIZE_TOKEN)) {
            JsonArray accounts = filter(array("accounts"), "accessToken", string(body, "accessToken"));
            JsonObject result = new JsonObject();
            if (accounts.size() > 0 && !string(body, "accessToken").isEmpty()) {
                JsonObject account = accounts.get(0).getAsJsonObject();
                result.addProperty("authenticateStatus", "Y");
                result.addProperty("authenticateUserID", string(account, "guid"));
                result.addProperty("expiresIn", string(account, "expiresIn"));
            } else {
                result.addProperty("authenticateStatus", "N");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "AuthorizeTokenResultVO");
            reply.add("AuthorizeTokenResultVO", result);
            return Reply.json(reply.toString());
        }
        return Reply.notFound(path);
    }

    /** The search API (search.api.base paths): form-encoded requests, answered with plain JSON. */
    private Reply search(Call call) {
        Map<String, String> form = parseQuery(call.body);
        if (call.path.equals(AppConstants.API_POPULAR_SEARCH)) {
            JsonArray keywords = array("popularKeywords");
            JsonObject results = new JsonObject();
            results.addProperty("resultCount", keywords.size());
            results.add("resultSet", keywords);
            JsonObject reply = new JsonObject();
            reply.addProperty("clientCode", form.get("clientCode"));
            reply.addProperty("storeID", form.get("storeID"));
            reply.addProperty("status", "success");
            reply.addProperty("statusCode", "200");
            reply.add("popularSearchResults", results);
            return Reply.json(reply.toString());
        }
        if (call.path.equals(AppConstants.API_SUGGEST_SEARCH)) {
            String query = form.getOrDefault("query", "").toLowerCase();
            JsonArray suggestions = new JsonArray();
            for (JsonElement keyword : array("searchKeywords")) {
                if (string(keyword.getAsJsonObject(), "name").toLowerCase().contains(query)) suggestions.add(keyword);
            }
            JsonArray products = new JsonArray();
            for (JsonElement element : array("searchProducts")) {
                JsonObject product = element.getAsJsonObject();
                String name = string(product, "contentSource").equals("Events") ? string(product, "scTitle") : string(product, "name");
                if (name.toLowerCase().contains(query)) products.add(product);
            }
            JsonObject resultData = new JsonObject();
            resultData.add("suggestedSearches", counted(suggestions));
            resultData.add("relatedProducts", counted(products));
            JsonObject reply = new JsonObject();
            reply.addProperty("clientCode", form.get("clientCode"));
            reply.addProperty("siteCode", form.get("countryCode"));
            reply.addProperty("statusCode", 200);
            reply.addProperty("statusMessage", "OK");
            reply.add("resultData", resultData);
            return Reply.json(reply.toString());
        }
        if (call.path.equals(AppConstants.API_FEEDBACK_BY_KEWORD_CLICK) || call.path.equals(AppConstants.API_METRIX_BY_GET_SUCCESS)) {
            String param = call.path.equals(AppConstants.API_FEEDBACK_BY_KEWORD_CLICK) ? "feedbackParam" : "metricsParam";
            if (form.getOrDefault(param, "").isEmpty()) {
                return new Reply(400, "application/json; charset=utf-8", "{\"status\":\"fail\",\"message\":\"" + param + " required\"}");
            }
            return Reply.json("{\"status\":\"success\"}");
        }
        if (call.path.equals(AppConstants.API_GET_RECOMMEND_KEYWORD)) {
            JsonObject reply = new JsonObject();
            reply.add("recommendKeyword", data.get("recommendKeyword"));
            return Reply.json(reply.toString());
        }
        return Reply.notFound(call.path);
    }

    private static JsonObject counted(JsonArray results) {
        JsonObject counted = new JsonObject();
        counted.addProperty("count", results.size());
        counted.add("results", results);
        return counted;
    }

    private static String cardXml(JsonArray cards) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><payload>");
        if (cards.size() == 0) {
            xml.append("<evtype>E</evtype><evmessage>no membership card</evmessage><evcardcnt>0</evcardcnt>");
        } else {
            xml.append("<evtype>S</evtype><evmessage></evmessage>");
            for (Map.Entry<String, JsonElement> entry : cards.get(0).getAsJsonObject().entrySet()) {
                if (!entry.getKey().equals("memid")) {
                    xml.append('<').append(entry.getKey()).append('>').append(entry.getValue().getAsString())
                            .append("</").append(entry.getKey()).append('>');
                }
            }
        }
        return xml.append("</payload></response>").toString();
    }

    private static Reply code(JsonElement result) {
        return code("0000", "success", result);
    }

    private static Reply code(String code, String message, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", result);
        return Reply.json(reply.toString());
    }

    private static Reply status(JsonElement result) {
        JsonObject reply = new JsonObject();
        if (result == null || result.isJsonNull()) {
            reply.addProperty("status", 404);
            reply.addProperty("message", "no data");
        } else {
            reply.addProperty("status", 200);
            reply.add("body", result);
        }
        return Reply.json(reply.toString());
    }

    private static JsonObject list(JsonArray items) {
        return list(items, items.size());
    }

    private static JsonObject list(JsonArray items, int totalCount) {
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", totalCount);
        result.add("items", items);
        return result;
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private JsonArray userArray(String name, String guid) {
        JsonObject byUser = data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
        return byUser.has(guid) ? byUser.getAsJsonArray(guid) : new JsonArray();
    }

    private JsonElement object(String name, String key) {
        JsonObject byKey = data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
        return byKey.get(key);
    }

    private static JsonArray filter(JsonArray items, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            if (value.equals(string(item.getAsJsonObject(), key))) result.add(item);
        }
        return result;
    }

    private static JsonArray slice(JsonArray items, int from, int count) {
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, from); i < items.size() && i < from + count; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
