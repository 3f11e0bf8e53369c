/*
 * Holds one set of app configuration values as strings: client identifiers, upgrade and version
 * details, feature flags, splash image references and a broadcast ID. Nothing in this class
 * assigns the fields, so any field left unset reads as null through its getter. isForceUpgrade is
 * the only method that interprets a value rather than returning it.
 */
package com.samsung.sec.android.prd.data;

import android.text.TextUtils;

public class AppConfigData {

    private String chatOpenYn;
    private String gcsWebClientID;
    private String webClientID;
    private String webClientSecret;
    private String title;
    private String message;
    private String forceUpgrade;
    private String appVersion;
    private String marketUrl;
    private String marketRegDate;
    private String signatureValid;
    private String parkingYn;
    private String gcrmCallYn;
    private String autoLoginYn;

    private String splashImage;
    private String splashImageFold;

    private String brdcstId;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAutoLoginYn() {
        return autoLoginYn;
    }

    public String getBrdcstId() {
        return brdcstId;
    }

    public String getChatOpenYn() {
        return chatOpenYn;
    }


    public String getForceUpgrade() {
        return forceUpgrade;
    }

    public String getGcrmCallYn() {
        return gcrmCallYn;
    }


    public String getGcsWebClientID() {
        return gcsWebClientID;
    }

    public String getParkingYn() {
        return parkingYn;
    }

    public String getSignatureValid() {
        return signatureValid;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public String getSplashImageFold() {
        return splashImageFold;
    }

    public String getWebClientID() {
        return webClientID;
    }

    public String getWebClientSecret() {
        return webClientSecret;
    }

    /**
     * Returns true only for the exact string "Y". Null and "" fail the TextUtils.isEmpty check,
     * and "y" or "Y " fail the case-sensitive equals, so each of these counts as no forced
     * upgrade.
     */
    public boolean isForceUpgrade(){
        return !TextUtils.isEmpty(this.forceUpgrade) && this.forceUpgrade.equals("Y");
    }

}
