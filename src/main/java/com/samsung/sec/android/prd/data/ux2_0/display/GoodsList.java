/*
 * Wraps a list of Goods, which getGoodsList returns without copying.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

import java.util.List;

public class GoodsList {
    List<Goods> goodsList;

    public List<Goods> getGoodsList() {
        return goodsList;
    }
}
