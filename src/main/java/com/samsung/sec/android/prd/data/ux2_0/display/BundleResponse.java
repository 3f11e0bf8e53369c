/*
 * Wraps a bundle response, a request id and a list of items, which getProducts turns into
 * RecommendProduct objects for display. Each call builds a fresh list, passing every image path
 * through CommonUtils2.normalizeImageUrl and choosing one price and label per item by a fixed
 * priority. Check hasBundles first, because buildProducts walks the list with no null check.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

import java.util.ArrayList;
import java.util.List;

import app.log.CommonUtils2;

public class BundleResponse {
    String requestId;
    List<BundleItem> bundleList;

    public boolean hasBundles() {
        return bundleList != null && !bundleList.isEmpty();
    }

    /**
     * Priority per item: coupon price when cpAllDcAmt > 0, else outlet price when flagTime is 1
     * and outletFlgYn is y or Y, else price3, price2 and then price1. For example, cpAllDcAmt 0,
     * flagTime 0, an empty price3 and a price2 of "9900" yields prdPrcLbl2 with "9900".
     */
    private List<RecommendProduct> buildProducts(List<BundleItem> items) {
        List<RecommendProduct> products = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            BundleItem item = items.get(i);
            String priceTitle;
            String price;
            String imagePath = CommonUtils2.normalizeImageUrl(item.getImgPath());

            if (item.getCpAllDcAmt() > 0) {
                // The coupon and outlet branches use fixed label strings instead of the item's own
                // labels.
                priceTitle = "\ucfe0\ud3f0 \uc801\uc6a9 \uc608\uc0c1\uac00";
                price = item.getCpAplExptPrice();
            } else if (item.getFlagTime() == 1 && (item.getOutletFlgYn() != null && item.getOutletFlgYn().equalsIgnoreCase("y"))) {
                priceTitle = "\uc544\uc6b3\ub81b \ud2b9\uac00";
                price = item.getOutletPrice();
            } else if (item.getPrdPrice3() != null && !item.getPrdPrice3().isEmpty()) {
                priceTitle = item.getPrdPrcLbl3();
                price = item.getPrdPrice3();
            } else if (item.getPrdPrice2() != null && !item.getPrdPrice2().isEmpty()) {
                priceTitle = item.getPrdPrcLbl2();
                price = item.getPrdPrice2();
            } else {
                priceTitle = item.getPrdPrcLbl1();
                price = item.getPrdPrice1();
            }

            products.add(new RecommendProduct(item.getGoodsId(), item.getGoodsNm(), imagePath,
                    priceTitle, price, item.getGoodsPath(), item.getMdlCode(), item.getRecType()));
        }
        return products;
    }

    public List<RecommendProduct> getProducts() {
        return buildProducts(bundleList);
    }

    public String getRequestId() {
        return requestId;
    }
}
