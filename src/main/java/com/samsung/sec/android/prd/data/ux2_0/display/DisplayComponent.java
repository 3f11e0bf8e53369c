/*
 * Describes one component of a display page: its type, titles, ordering and display flags, plus
 * nested lists of banners and of new and old device models for upgrade content. DisplayInfo holds
 * a list of these, and only some fields are exposed through getters.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

import java.util.List;

public class DisplayComponent {
    /**
     * appBannerList and rtbBannerDtoList are kept apart, and each getter returns its list as
     * stored.
     */
    List<DisplayBanner> appBannerList;
    /**
     * The new-model and old-model lists share the UpgradeDeviceData type and are told apart only
     * by which field holds them.
     */
    List<UpgradeDeviceData> appPrdUpgNewMdlList;
    List<UpgradeDeviceData> appPrdUpgOldMdlList;
    List<DisplayBanner> rtbBannerDtoList;

    int componentNo;
    String componentType;
    String subTitle;
    String imgPath;
    String sysDelDtm;
    String mainTitle;
    int displayNo;
    String ctaTitle;
    String goodsNm;
    String subTitle2;
    String displayYn;
    int displaySequence;
    String displayOs;
    String sysDelYn;
    String sysDelrNo;

    public List<DisplayBanner> getAppBannerList() {
        return appBannerList;
    }

    public List<UpgradeDeviceData> getAppPrdUpgNewMdlList() {
        return appPrdUpgNewMdlList;
    }

    public List<UpgradeDeviceData> getAppPrdUpgOldMdlList() {
        return appPrdUpgOldMdlList;
    }

    public String getComponentType() {
        return componentType;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    /**
     * Returned as stored; nothing here sorts components by this value.
     */
    public int getDisplaySequence() {
        return displaySequence;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public List<DisplayBanner> getRtbBannerDtoList() {
        return rtbBannerDtoList;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
