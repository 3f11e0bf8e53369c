/*
 * Wraps a total count and a list of app entries.
 */
package com.samsung.sec.android.prd.data;

import java.util.ArrayList;

public class AppInfoList {
    int totalCount;

    public ArrayList<AppInfoData> getItems() {
        return items;
    }

    /**
     * Never initialized here, so getItems may return null.
     */
    ArrayList<AppInfoData> items;
}
