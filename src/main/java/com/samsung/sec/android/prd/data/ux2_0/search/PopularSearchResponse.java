/*
 * Maps a popular-search JSON reply through Gson. The nested PopularSearchResults holds resultCount
 * and the resultSet list of strings. The list is read through getPopularSearchResults and then
 * getResultSet.
 */
package com.samsung.sec.android.prd.data.ux2_0.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopularSearchResponse {
    @SerializedName("clientCode")
    private String clientCode;

    @SerializedName("popularSearchResults")
    private PopularSearchResults popularSearchResults;

    @SerializedName("status")
    private String status;

    @SerializedName("statusCode")
    private String statusCode;

    @SerializedName("storeID")
    private String storeID;

    public PopularSearchResults getPopularSearchResults() { return popularSearchResults; }

    public static class PopularSearchResults {
        @SerializedName("resultCount")
        private int resultCount;

        @SerializedName("resultSet")
        private List<String> resultSet;

        /**
         * Returns null, not an empty list, when resultSet is missing from the JSON.
         */
        public List<String> getResultSet() {
            return resultSet;
        }
    }
}
