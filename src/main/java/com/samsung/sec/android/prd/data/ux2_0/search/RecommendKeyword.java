/*
 * Holds one recommended keyword string, which its getter returns unchanged.
 */
package com.samsung.sec.android.prd.data.ux2_0.search;

public class RecommendKeyword {
    String recommendKeyword;

    public String getRecommendKeyword() {
        return recommendKeyword;
    }
}
