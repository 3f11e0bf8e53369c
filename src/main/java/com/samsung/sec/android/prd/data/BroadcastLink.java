/*
 * Pairs a broadcast index with a link URL.
 */
package com.samsung.sec.android.prd.data;

public class BroadcastLink {
    private String broadcastIdx;
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}
