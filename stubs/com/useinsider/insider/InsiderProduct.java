package com.useinsider.insider;

/**
 * Stand-in for Insider's InsiderProduct (the Insider SDK is not served): a product as the app describes it
 * to Insider's commerce events.
 */
public final class InsiderProduct {
    public final String id;
    public final String name;
    public final String[] taxonomy;
    public final double price;
    public final String currency;
    public final int quantity;

    public InsiderProduct(String id, String name, String[] taxonomy, double price, String currency, int quantity) {
        this.id = id;
        this.name = name;
        this.taxonomy = taxonomy;
        this.price = price;
        this.currency = currency;
        this.quantity = quantity;
    }
}
