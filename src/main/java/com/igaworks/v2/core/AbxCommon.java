/*
 * Logs sign-up and purchase events through AbxCommerce.log. Attributes come from the optional
 * properties object, and enum choices are sent by constant name.
 */
package com.igaworks.v2.core;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sign-up and purchase events.
 */
public class AbxCommon {

    public static void signUp(AdBrixRm.CommonSignUpChannel channel, AdBrixRm.CommonProperties.SignUp properties) {
        // Sign-up carries no products, so abx:items is an empty array; a null properties means no
        // attributes.
        AbxCommerce.log("sign_up", Collections.emptyList(), properties == null ? null : properties.attrModel,
                "abx:sign_channel", channel.name());
    }

    public static void purchase(String orderId, ArrayList<AdBrixRm.CommerceProductModel> products, Double orderSales,
                                Double discount, Double deliveryCharge, AdBrixRm.CommercePaymentMethod paymentMethod,
                                AdBrixRm.CommonProperties.Purchase properties) {
        // Null amounts are left out by JSONObject.put, but a null paymentMethod throws before
        // anything is logged.
        AbxCommerce.log("purchase", products, properties == null ? null : properties.attrModel,
                "abx:order_id", orderId, "abx:order_sales", orderSales, "abx:discount", discount,
                "abx:delivery_charge", deliveryCharge, "abx:payment_method", paymentMethod.name());
    }
}
