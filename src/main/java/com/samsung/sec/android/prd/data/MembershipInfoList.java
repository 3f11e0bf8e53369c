/*
 * Wraps a total count and a list of membership entries.
 */
package com.samsung.sec.android.prd.data;

import java.util.ArrayList;

public class MembershipInfoList {
    int totalCount;

    public ArrayList<MembershipInfo> getItems() {
        return items;
    }

    /**
     * Never initialized here, so getItems may return null.
     */
    ArrayList<MembershipInfo> items;
}
