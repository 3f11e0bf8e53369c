/*
 * Describes a category by number, name and code, with one image URL for the on state and one for
 * the off state.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

public class Category {

    int categoryNumber;
    String offImageUrl;
    String categoryName;
    String categoryCode;
    String onImageUrl;

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public String getOffImageUrl() {
        return offImageUrl;
    }

    public String getOnImageUrl() {
        return onImageUrl;
    }
}
