/*
 * Parses commerce event JSON from web or screen code into InsiderProduct objects and forwards each
 * event to the matching call on a_2.d. handleEvent parses productList once through parseProducts,
 * and the EventType then picks the call. A detail visit sends one product; cart add, cart remove
 * and purchase make one call per product; the cart page sends a single array. mapToStringArray
 * reports a listing page for any list. JSON errors are logged at debug level, and the event is
 * dropped.
 */
package app.log;

import com.useinsider.insider.InsiderProduct;
import com.useinsider.insider.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 웹/화면의 커머스 이벤트를 Insider 로 전달한다.
 * 웹 이벤트 json: {"orderId", "productList":[{"productId","productName","price","quantity","category","categorySub"}]}
 */
public class InsiderEventBridge {

    public enum EventType {
        VISIT_PRODUCT_DETAIL,
        ADD_TO_CART,
        CANCEL_ADD_TO_CART,
        PURCHASE,
        VISIT_CART_PAGE
    }

    /** 목록 화면 방문: 항목 이름들을 분류(taxonomy)로 전달하고 반환한다. */
    public static <T> String[] mapToStringArray(List<T> items, Function<T, String> mapper) {
        // A null list returns an empty array and reports no listing page. An empty list still
        // reports, with an empty array.
        if (items == null) return new String[0];
        String[] taxonomy = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // The mapper result is stored as returned, so null names become null entries.
            taxonomy[i] = mapper.apply(items.get(i));
        }
        a_2.d.visitListingPage(taxonomy);
        return taxonomy;
    }

    public static void handleEvent(String json, EventType type) {
        try {
            JSONObject data = new JSONObject(json);
            List<InsiderProduct> products = parseProducts(data);
            switch (type) {
                case VISIT_PRODUCT_DETAIL:
                    // Only the first product is reported and any others are ignored; an empty list
                    // reports nothing.
                    if (!products.isEmpty()) a_2.d.visitProductDetailPage(products.get(0));
                    break;
                case ADD_TO_CART:
                    for (InsiderProduct product : products) a_2.d.itemAddedToCart(product);
                    break;
                case CANCEL_ADD_TO_CART:
                    // Only the product id is passed for a removal.
                    for (InsiderProduct product : products) a_2.d.itemRemovedFromCart(product.id);
                    break;
                case PURCHASE:
                    // optString gives an empty string when orderId is absent, so the purchase is
                    // still reported for every product.
                    String orderId = data.optString("orderId");
                    for (InsiderProduct product : products) a_2.d.itemPurchased(orderId, product);
                    break;
                case VISIT_CART_PAGE:
                    // All products go in one call, and the array is empty when productList is
                    // missing.
                    a_2.d.visitCartPage(products.toArray(new InsiderProduct[0]));
                    break;
            }
        } catch (JSONException e) {
            // One malformed entry drops the whole event, including products parsed before it,
            // because parseProducts throws before the switch runs.
            SecLog.logDebug("InsiderEventBridge " + type + " : " + e);
        }
    }

    private static List<InsiderProduct> parseProducts(JSONObject data) throws JSONException {
        List<InsiderProduct> products = new ArrayList<>();
        // A missing productList, or one that is not an array, gives an empty list rather than an
        // error.
        JSONArray list = data.optJSONArray("productList");
        if (list == null) return products;
        for (int i = 0; i < list.length(); i++) {
            // getJSONObject and getString("productId") throw, so an entry that is not an object or
            // lacks productId fails the whole parse.
            JSONObject item = list.getJSONObject(i);
            List<String> taxonomy = new ArrayList<>();
            // Empty category values are skipped, so the taxonomy has zero, one or two levels. For
            // example, category "TV" with no categorySub gives ["TV"].
            if (!item.optString("category").isEmpty()) taxonomy.add(item.optString("category"));
            if (!item.optString("categorySub").isEmpty()) taxonomy.add(item.optString("categorySub"));
            // Price defaults to 0 and quantity to 1 when absent, and the currency is always KRW.
            products.add(new InsiderProduct(item.getString("productId"), item.optString("productName"),
                    taxonomy.toArray(new String[0]), item.optDouble("price", 0), "KRW", item.optInt("quantity", 1)));
        }
        return products;
    }
}
