/*
 * Describes one goods entry with id, names, model code, image and link paths, discount amount and
 * price name. Unlike BundleItem's integer discount, dcAmt here is a string.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

public class Goods {
    String goodsId;
    String mdlNm;
    String imgPath;
    String dcAmt;
    String prcNm;
    String mdlCode;
    String goodsNm;
    String goodsPath;
    int salePrc1;
    String prcYn;

    public String getDcAmt() {
        return dcAmt;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsNm() {
        return goodsNm;
    }

    public String getGoodsPath() {
        return goodsPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMdlCode() {
        return mdlCode;
    }

    public String getPrcNm() {
        return prcNm;
    }
}
