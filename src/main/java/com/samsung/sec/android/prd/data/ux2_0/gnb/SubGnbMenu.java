/*
 * Describes one second-level menu entry of the kind held in GnbMenu's list. It is Serializable so
 * it can be written along with its parent.
 */
package com.samsung.sec.android.prd.data.ux2_0.gnb;

import java.io.Serializable;

public class SubGnbMenu implements Serializable {
    String enName;
    String imgPath;
    String linkType;
    String linkUrl;
    String menuType;
    String name;

    public String getEnName() {
        return enName;
    }
    public String getImgPath() {
        return imgPath;
    }
    public String getLinkUrl() {
        return linkUrl;
    }
    public String getName() {
        return name;
    }
}
