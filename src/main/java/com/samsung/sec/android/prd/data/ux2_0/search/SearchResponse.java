/*
 * Maps a search reply through Gson into nested classes. The top level holds client, site and
 * status fields plus ResultData, which splits into ProductResults for matched products and
 * SuggestedSearches for suggested terms. Each JSON key is bound by @SerializedName, so renaming a
 * Java field does not change which key is read. Products are reached by getResultData,
 * getRelatedProducts, getResults, and terms by getResultData, getSuggestedSearches, getResults.
 * Any object or list missing from the JSON stays null, so each step of these chains can return
 * null.
 */
package com.samsung.sec.android.prd.data.ux2_0.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @SerializedName("clientCode")
    private String clientCode;

    @SerializedName("resultData")
    private ResultData resultData;

    @SerializedName("siteCode")
    private String siteCode;

    /**
     * Here statusCode is an int, while PopularSearchResponse keeps its statusCode as a String, so
     * the two replies expect different JSON types for that key.
     */
    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("statusMessage")
    private String statusMessage;

    public ResultData getResultData() {
        return resultData;
    }

    /**
     * Groups the two result kinds; either one is null if its key is absent.
     */
    public static class ResultData {
        @SerializedName("relatedProducts")
        private ProductResults relatedProducts;

        @SerializedName("suggestedSearches")
        private SuggestedSearches suggestedSearches;

        public ProductResults getRelatedProducts() {
            return relatedProducts;
        }

        public SuggestedSearches getSuggestedSearches() {
            return suggestedSearches;
        }

        public static class SuggestedSearches {
            /**
             * count is read as its own JSON value and is not checked against the size of results;
             * it is 0 when absent.
             */
            @SerializedName("count")
            private int count;

            @SerializedName("results")
            private List<SuggestedSearch> results;

            public int getCount() {
                return count;
            }

            public List<SuggestedSearch> getResults() {
                return results;
            }

            /**
             * One suggested term, holding its name and the category it belongs to.
             */
            public static class SuggestedSearch {
                @SerializedName("category")
                private String category;

                @SerializedName("name")
                private String name;

                public String getCategory() {
                    return category;
                }

                public String getName() {
                    return name;
                }
            }
        }

        public static class ProductResults {
            /**
             * As with SuggestedSearches, count comes straight from the JSON and can differ from
             * the number of items in results.
             */
            @SerializedName("count")
            private int count;

            @SerializedName("results")
            private List<ProductItem> results;

            public int getCount() {
                return count;
            }

            public List<ProductItem> getResults() {
                return results;
            }

            /**
             * One product hit. Its prices are doubles, and its event dates stay raw strings with
             * no date parsing applied.
             */
            public static class ProductItem {
                @SerializedName("autoThumbUrl")
                private String autoThumbUrl;

                @SerializedName("contentSource")
                private String contentSource;

                /**
                 * discount and msrp have no getters, unlike price and salePrice.
                 */
                @SerializedName("discount")
                private double discount;

                @SerializedName("eventEndDate")
                private String eventEndDate;

                @SerializedName("eventStartDate")
                private String eventStartDate;

                @SerializedName("feedbackParam")
                private String feedbackParam;

                /**
                 * images holds the product's small and large variants in two forms each; see
                 * ProductImages.
                 */
                @SerializedName("images")
                private ProductImages images;

                @SerializedName("linkUrl")
                private String linkUrl;

                @SerializedName("msrp")
                private double msrp;

                @SerializedName("name")
                private String name;

                /**
                 * The JSON key pdpURL is matched exactly, including case.
                 */
                @SerializedName("pdpURL")
                private String pdpURL;

                @SerializedName("price")
                private double price;

                @SerializedName("priceTitle")
                private String priceTitle;

                @SerializedName("salePrice")
                private double salePrice;

                @SerializedName("scTitle")
                private String scTitle;

                @SerializedName("sku")
                private String sku;

                @SerializedName("stockFlag")
                private String stockFlag;

                public String getAutoThumbUrl() {
                    return autoThumbUrl;
                }

                public String getContentSource() {
                    return contentSource;
                }

                public String getEventEndDate() {
                    return eventEndDate;
                }

                public String getEventStartDate() {
                    return eventStartDate;
                }

                public ProductImages getImages() {
                    return images;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getName() {
                    return name;
                }

                public String getPdpURL() {
                    return pdpURL;
                }

                public String getPriceTitle() {
                    return priceTitle;
                }

                /**
                 * Prices are doubles, so arithmetic on them can carry binary rounding. A missing
                 * key leaves 0.0, the same value as a real zero price.
                 */
                public double getPrice() { return price; }
                public double getSalePrice() { return salePrice; }

                public String getScTitle() {
                    return scTitle;
                }

                public String getSku() {
                    return sku;
                }
            }

            /**
             * Keeps laImage and smImage as plain strings and largeImage and smallImage as
             * ImageInfo objects; only laImage has a getter.
             */
            public static class ProductImages {
                @SerializedName("laImage")
                private String laImage;

                @SerializedName("largeImage")
                private ImageInfo largeImage;

                @SerializedName("smImage")
                private String smImage;

                @SerializedName("smallImage")
                private ImageInfo smallImage;

                public String getLaImage() {
                    return laImage;
                }
            }

            /**
             * Describes one image by url, type and desc.
             */
            public static class ImageInfo {
                @SerializedName("desc")
                private String desc;

                /**
                 * Maps the JSON key large_image_old onto the camel-case field largeImageOld.
                 */
                @SerializedName("large_image_old")
                private String largeImageOld;

                @SerializedName("type")
                private String type;

                @SerializedName("url")
                private String url;
            }
        }
    }
}
