package com.useinsider.insider;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Insider's event facade (the Insider SDK is not served), reached as a_2.d under the R8 names the
 * app calls: K() = visitHomePage, E() = signUpConfirmation, g(context, message) = handleFCMNotification; the
 * commerce events of app.log.InsiderEventBridge under Insider's own names. Every event is kept, in order, as
 * "name" or "name:detail".
 */
public final class a_2 {
    public static final a_2 d = new a_2();

    private final List<String> events = new ArrayList<>();

    private a_2() {
    }

    private synchronized void record(String event) {
        events.add(event);
    }

    public void K() {
        record("visitHomePage");
    }

    public void E() {
        record("signUpConfirmation");
    }

    public void g(Context context, RemoteMessage message) {
        record("handleFCMNotification:" + message.getData());
    }

    public void visitListingPage(String[] taxonomy) {
        record("visitListingPage:" + Arrays.toString(taxonomy));
    }

    public void visitProductDetailPage(InsiderProduct product) {
        record("visitProductDetailPage:" + product.id);
    }

    public void itemAddedToCart(InsiderProduct product) {
        record("itemAddedToCart:" + product.id + "x" + product.quantity);
    }

    public void itemRemovedFromCart(String productId) {
        record("itemRemovedFromCart:" + productId);
    }

    public void itemPurchased(String saleId, InsiderProduct product) {
        record("itemPurchased:" + saleId + ":" + product.id);
    }

    public void visitCartPage(InsiderProduct[] products) {
        List<String> ids = new ArrayList<>();
        for (InsiderProduct product : products) {
            ids.add(product.id);
        }
        record("visitCartPage:" + ids);
    }
}
