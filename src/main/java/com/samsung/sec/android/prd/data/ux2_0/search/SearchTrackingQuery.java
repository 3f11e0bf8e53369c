/*
 * Builds the query string for a search tracking request. Eight fixed pairs come first, followed by
 * the four values given to the constructor, each written as key=value and joined by ampersands.
 */
package com.samsung.sec.android.prd.data.ux2_0.search;

public class SearchTrackingQuery {
    private static final String ST = "sec";
    private static final String CT = "sec";
    private static final String CN = "scom";
    private static final String UI = "YOUR_TRACKING_UI_ID";
    private static final String SI = "YOUR_TRACKING_SI_ID";
    private static final String TI = "YOUR_TRACKING_TI_ID";
    private static final String QI = "YOUR_TRACKING_QI_ID";
    private static final String AP = "secApp";

    private String qt, ft, dt, dr;

    public SearchTrackingQuery(String qt, String ft, String dt, String dr) {
        this.qt = qt;
        this.ft = ft;
        this.dt = dt;
        this.dr = dr;
    }

    /**
     * Leaves out any pair whose value is null or empty, so a null dt drops dt from the string
     * entirely. Values are appended without URL encoding.
     */
    private void appendParam(StringBuilder query, String key, String value) {
        if (value != null && !value.isEmpty()) {
            query.append(key).append("=").append(value).append("&");
        }
    }

    public String toQueryString() {
        StringBuilder query = new StringBuilder();

        appendParam(query, "st", ST);
        appendParam(query, "ct", CT);
        appendParam(query, "cn", CN);
        appendParam(query, "ui", UI);
        appendParam(query, "si", SI);
        appendParam(query, "ti", TI);
        appendParam(query, "qi", QI);
        appendParam(query, "ap", AP);

        // 동적 값들
        appendParam(query, "qt", qt);
        appendParam(query, "ft", ft);
        appendParam(query, "dt", dt);
        appendParam(query, "dr", dr);

        // 마지막 '&' 제거
        if (query.length() > 0 && query.charAt(query.length() - 1) == '&') {
            // The fixed pairs are never empty, so the builder always has content and ends in an
            // ampersand at this point.
            query.setLength(query.length() - 1);
        }

        return query.toString();
    }
}
