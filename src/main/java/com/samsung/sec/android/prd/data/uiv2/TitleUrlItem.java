/*
 * Holds a title and URL pair set at construction. The fields are package-private and not final, so
 * same-package code can still change them.
 */
package com.samsung.sec.android.prd.data.uiv2;

public class TitleUrlItem {
    String title;
    String url;

    public TitleUrlItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }


}
