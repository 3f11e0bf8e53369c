/*
 * Holds one product entry of a bundle response: ids, names, up to three price and label pairs,
 * coupon and outlet pricing, and image and link paths. BundleResponse.buildProducts reads each
 * item through these getters to choose one price and label for display.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

public class BundleItem {
    String goodsId;
    /**
     * Three price slots, each paired with the prdPrcLbl of the same index; buildProducts tries
     * slot 3, then 2, then 1, taking the first that is non-null and non-empty.
     */
    String prdPrice1;
    String prdPrice2;
    String prdPrice3;
    String prdPrcLbl1;
    String prdPrcLbl2;
    String prdPrcLbl3;
    /**
     * Any value above zero makes buildProducts show cpAplExptPrice ahead of every other price.
     */
    int cpAllDcAmt;
    String cpAplExptPrice;
    String lastPrcLbl;
    String mdlCode;
    String imgPath;
    /**
     * Only the value 1, together with outletFlgYn equal to y in either case, selects outletPrice.
     */
    int flagTime;
    String mdlNm;
    String outletFlgYn;
    String goodsPath;
    String outletPrice;
    String goodsNm;
    String recType;

    public int getCpAllDcAmt() {
        return cpAllDcAmt;
    }

    public int getFlagTime() {
        return flagTime;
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

    public String getOutletFlgYn() {
        return outletFlgYn;
    }

    public String getOutletPrice() {
        return outletPrice;
    }

    public String getPrdPrice1() {
        return prdPrice1;
    }

    public String getPrdPrice2() {
        return prdPrice2;
    }

    public String getPrdPrice3() {
        return prdPrice3;
    }

    public String getRecType() {
        return recType;
    }
    public String getCpAplExptPrice() {
        return cpAplExptPrice;
    }
    public String getPrdPrcLbl1() {
        return prdPrcLbl1;
    }
    public String getPrdPrcLbl2() {
        return prdPrcLbl2;
    }
    public String getPrdPrcLbl3() {
        return prdPrcLbl3;
    }

}
