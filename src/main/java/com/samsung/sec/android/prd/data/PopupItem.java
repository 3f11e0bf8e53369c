/*
 * Holds one popup entry: display type, order index, image path and link URL, with no constructor
 * or setters here.
 */
package com.samsung.sec.android.prd.data;

public class PopupItem {

    private String displayType;
    private int index;
    private String imagePath;
    private String linkUrl;

    public String getDisplayType() {
        return displayType;
    }

    public int getIndex() {
        return index;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
