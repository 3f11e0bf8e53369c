package com.samsung.sec.android.prd.data.ux2_0.cart;

import java.util.List;

/**
 * Holds cart entries together with a separate total count.
 */
public class CartList {

    /**
     * Nothing here ties this to cartList.size(), so the two may differ.
     */
    int totalCount;

    public List<CartItem> getCartList() {
        return cartList;
    }

    List<CartItem> cartList;

    public int getTotalCount() {
        return totalCount;
    }
}
