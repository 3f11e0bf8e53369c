/*
 * Describes one cart entry: cart and goods IDs, a name, a goods path and an image path.
 */
package com.samsung.sec.android.prd.data.ux2_0.cart;

public class CartItem {

    String cartId;
    String goodsId;
    String goodsName;
    String goodsPath;
    String imgPath;


    public String getGoodsPath() {
        return goodsPath;
    }

    /**
     * Only the goods path and the image path are exposed.
     */
    public String getImgPath() {
        return imgPath;
    }
}
