/*
 * Holds one announcement text; nothing in this class assigns it.
 */
package com.samsung.sec.android.prd.data;

public class Announcement {

    private String text;

    public String getText() {
        return text;
    }
}
