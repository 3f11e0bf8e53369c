/*
 * Builds commerce event payloads and logs them through AdBrixRm.logEvent in category "abx". The
 * products of each event become a JSON array under "abx:items". Extra fields, given as alternating
 * key and value varargs, are then added on top. Any JSON failure is logged instead of thrown.
 */
package com.igaworks.v2.core;

import io.selvedex.sdk.component.AbxLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commerce events; the products go under "abx:items".
 */
public class AbxCommerce {

    /**
     * Null products are skipped, so a list holding only null gives an empty abx:items array.
     */
    static JSONObject items(List<AdBrixRm.CommerceProductModel> products) throws JSONException {
        JSONArray items = new JSONArray();
        for (AdBrixRm.CommerceProductModel product : products) {
            if (product != null) {
                items.put(product.toJson());
            }
        }
        return new JSONObject().put("abx:items", items);
    }

    static void log(String name, List<AdBrixRm.CommerceProductModel> products, AdBrixRm.AttrModel attrModel, Object... params) {
        try {
            JSONObject json = items(products);
            // Reads params in key, value pairs, so ("abx:keyword", "tv") adds abx:keyword=tv. An
            // odd last element has no partner and is ignored, because i + 1 must be in range.
            for (int i = 0; i + 1 < params.length; i += 2) {
                // Keys must be Strings. JSONObject.put with a null value removes the key, so a
                // null orderId or penaltyCharge is left out of the event.
                json.put((String) params[i], params[i + 1]);
            }
            AdBrixRm.logEvent("abx", name, attrModel, json);
        } catch (JSONException e) {
            AbxLog.e(e, true);
        }
    }

    public static void productView(AdBrixRm.CommerceProductModel product, AdBrixRm.AttrModel attrModel) {
        // singletonList of a null product gives a one-element list that items skips, so abx:items
        // is an empty array.
        log("product_view", Collections.singletonList(product), attrModel);
    }

    public static void addToCart(ArrayList<AdBrixRm.CommerceProductModel> products, AdBrixRm.AttrModel attrModel) {
        log("add_to_cart", products, attrModel);
    }

    public static void search(String keyword, ArrayList<AdBrixRm.CommerceProductModel> products, AdBrixRm.AttrModel attrModel) {
        log("search", products, attrModel, "abx:keyword", keyword);
    }

    public static void addToWishList(AdBrixRm.CommerceProductModel product, AdBrixRm.AttrModel attrModel) {
        log("add_to_wishlist", Collections.singletonList(product), attrModel);
    }

    public static void share(AdBrixRm.CommerceSharingChannel channel, AdBrixRm.CommerceProductModel product, AdBrixRm.AttrModel attrModel) {
        // channel.name() sends the enum constant as written, for example "KakaoTalk"; a null
        // channel throws before anything is logged.
        log("share", Collections.singletonList(product), attrModel, "abx:sharing_channel", channel.name());
    }

    public static void refund(String orderId, ArrayList<AdBrixRm.CommerceProductModel> products, Double penaltyCharge, AdBrixRm.AttrModel attrModel) {
        log("refund", products, attrModel, "abx:order_id", orderId, "abx:penalty_charge", penaltyCharge);
    }
}
