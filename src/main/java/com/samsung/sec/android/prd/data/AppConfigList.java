/*
 * Wraps a total count and a list of config entries.
 */
package com.samsung.sec.android.prd.data;

import java.util.ArrayList;

public class AppConfigList {
    int totalCount;
    /**
     * Explicitly null, so getItems returns null unless something assigns it.
     */
    ArrayList<AppConfigData> items = null;

    public ArrayList<AppConfigData> getItems() {
        return items;
    }
}
