/*
 * Builds the query string for a search page request from fixed values plus the sc number given at
 * construction. toQueryString adds each pair as key=value& through appendParam, in call order, and
 * then cuts the trailing ampersand.
 */
package com.samsung.sec.android.prd.data.ux2_0.search;

public class SearchPageQuery {
    private static final String CN = "scom";
    private static final String CH = "sec";
    private static final String CC = "sec";
    private static final String LC = "ko";
    private static final String FF = "secApp";
    private static final String UI = "YOUR_SEARCH_UI_ID";
    private static final String TI = "YOUR_SEARCH_TI_ID";
    private static final String QI = "YOUR_SEARCH_QI_ID";
    private static final String SI = "YOUR_SEARCH_SI_ID";

    private int sc;

    public SearchPageQuery(int sc) {
        this.sc = sc;
    }

    /**
     * Skips null or empty values, so that key is left out rather than sent blank. Keys and values
     * are appended without URL encoding.
     */
    private void appendParam(StringBuilder query, String key, String value) {
        if (value != null && !value.isEmpty()) {
            query.append(key).append("=").append(value).append("&");
        }
    }

    public String toQueryString() {
        StringBuilder query = new StringBuilder();

        appendParam(query, "cn", CN);
        appendParam(query, "ch", CH);
        appendParam(query, "cc", CC);
        appendParam(query, "lc", LC);
        appendParam(query, "ff", FF);
        appendParam(query, "ui", UI);
        appendParam(query, "ti", TI);
        appendParam(query, "qi", QI);
        appendParam(query, "si", SI);
        // sc is an int turned into text, so it is never empty; for example, sc = 3 makes the last
        // pair sc=3.
        appendParam(query, "sc", "" + sc);

        // 마지막 '&' 제거
        if (query.length() > 0 && query.charAt(query.length() - 1) == '&') {
            // The length check keeps charAt off an empty builder. Here the fixed values are not
            // empty, so the cn pair is always present.
            query.setLength(query.length() - 1);
        }

        return query.toString();
    }
}
