/*
 * Product card built by BundleResponse.buildProducts, holding the chosen price and label together
 * with id, title, image, link path, model code and recType. The constructor is the only place
 * these fields are set, and no setters exist.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

public class RecommendProduct {
    String title;
    String id;
    String imagePath;
    String priceTitle;
    String price;
    String path;
    String mdlCode;
    String recType;

    /**
     * The parameters run id then title, while the fields declare title first; every field has a
     * getter except id.
     */
    public RecommendProduct(String id, String title, String imagePath, String priceTitle, String price,
                            String path, String mdlCode, String recType) {
        this.id = id;
        this.title = title;
        this.imagePath = imagePath;
        this.priceTitle = priceTitle;
        this.price = price;
        this.path = path;
        this.mdlCode = mdlCode;
        this.recType = recType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMdlCode() {
        return mdlCode;
    }

    public String getPath() {
        return path;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public String getRecType() {
        return recType;
    }

    public String getTitle() {
        return title;
    }
}
