/*
 * Read-only holder for one app entry; none of the ten fields has a setter here, and six of them
 * have getters.
 */
package com.samsung.sec.android.prd.data;

public class AppInfoData {

    private String pkgNm;
    private String showYn;
    private String appNm;
    private String appIcnImgPath;
    private String glxDwnUrl;
    private String gglDwnUrl;
    private String appDesc;
    /**
     * Being a primitive int, sortSeq reads 0 when never assigned, while the String fields read
     * null.
     */
    private int sortSeq;
    private String phoneIcon;
    private String tabletIcon;

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppIcnImgPath() {
        return appIcnImgPath;
    }

    public String getAppNm() {
        return appNm;
    }

    public String getGlxDwnUrl() {
        return glxDwnUrl;
    }

    public String getPkgNm() {
        return pkgNm;
    }

    public int getSortSeq() {
        return sortSeq;
    }
}
