/*
 * Carries a badge's text and type; implements Serializable so instances can go through Java object
 * serialization.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

import java.io.Serializable;

public class Badge implements Serializable {

    int bannerNo;
    String badgeText;
    String badgeType;

    public String getBadgeText() {
        return badgeText;
    }

    public String getBadgeType() {
        return badgeType;
    }
}
