/*
 * Holds a list of NotificationItem entries along with a totalCount field that has no getter.
 */
package com.samsung.sec.android.prd.data.ux2_0.notification;

import java.util.List;

public class NotificationList {
    int totalCount;
    List<NotificationItem> items;
    public List<NotificationItem> getItems() {
        return items;
    }
}
