/*
 * Describes one top-level menu entry with its names, image, link, menu type and a nested list of
 * SubGnbMenu entries. Because it implements Serializable, the list and its items must be
 * serializable too, and SubGnbMenu is.
 */
package com.samsung.sec.android.prd.data.ux2_0.gnb;

import java.io.Serializable;
import java.util.List;

public class GnbMenu implements Serializable {
    String enName;

    int gnbMenuNo;
    String imgPath;
    String linkType;
    String linkUrl;
    String menuType;
    String name;
    /**
     * Not initialized here, so it is null unless something fills it in.
     */
    List<SubGnbMenu> subGnbMenuList;

    public String getEnName() {
        return enName;
    }
    public int getGnbMenuNo() {
        return gnbMenuNo;
    }
    public String getImgPath() {
        return imgPath;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getName() {
        return name;
    }

    public List<SubGnbMenu> getSubGnbMenuList() {
        return subGnbMenuList;
    }
}
