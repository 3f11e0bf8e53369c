/*
 * Simpler category entry with an icon resource id, title and description; it shares only its
 * simple name with data.CategoryItem.
 */
package com.samsung.sec.android.prd.data.uiv2;

public class CategoryItem {

    private int iconResId;
    private String title;
    private String description;

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
