/*
 * Holds one notification's text, image paths, title, link and string flags. Getters read only the
 * image path, pushTtl and url.
 */
package com.samsung.sec.android.prd.data.ux2_0.notification;

public class NotificationItem {
    String content;
    String icnImgPath;
    String imgPath;
    String msgTpCd;
    String ntcShowYn;
    String pushTtl;
    String url;
    String sysRegDtm;
    String showYn;


    public String getImgPath() {
        return imgPath;
    }

    public String getPushTtl() {
        return pushTtl;
    }

    public String getUrl() {
        return url;
    }
}
