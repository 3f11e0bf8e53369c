/*
 * Holds one upgrade-device entry read from JSON by Gson, where each @SerializedName ties a private
 * field to the JSON key of the same spelling. The getters expose the link, model, image path and
 * sub-text values. toString prints the numbers, times, image file and path, mapNo and useYn. The
 * name, Enc, Hash and Mask fields are not read anywhere in this class.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

import com.google.gson.annotations.SerializedName;

public class UpgradeDeviceData {

    @SerializedName("cptNo")
    private int cptNo;

    @SerializedName("ctaLinkUrl")
    private String ctaLinkUrl;

    @SerializedName("dvcMdlCode")
    private String dvcMdlCode;

    @SerializedName("dvcMdlNm")
    private String dvcMdlNm;

    @SerializedName("imgFlNm")
    private String imgFlNm;

    @SerializedName("imgPath")
    private String imgPath;

    @SerializedName("mapNo")
    private int mapNo;

    @SerializedName("mdlCode")
    private String mdlCode;

    @SerializedName("subTxt1")
    private String subTxt1;

    @SerializedName("subTxt2")
    private String subTxt2;

    /**
     * Like the other primitive fields, this long stays 0 when its key is absent from the JSON, so
     * a 0 here cannot be told apart from a missing value.
     */
    @SerializedName("sysRegDtm")
    private long sysRegDtm;

    @SerializedName("sysRegrNm")
    private String sysRegrNm;

    @SerializedName("sysRegrNmEnc")
    private String sysRegrNmEnc;

    @SerializedName("sysRegrNmHash")
    private String sysRegrNmHash;

    @SerializedName("sysRegrNmMask")
    private String sysRegrNmMask;

    @SerializedName("sysRegrNo")
    private int sysRegrNo;

    @SerializedName("sysUpdDtm")
    private long sysUpdDtm;

    @SerializedName("sysUpdrNm")
    private String sysUpdrNm;

    @SerializedName("sysUpdrNmEnc")
    private String sysUpdrNmEnc;

    @SerializedName("sysUpdrNmHash")
    private String sysUpdrNmHash;

    @SerializedName("sysUpdrNmMask")
    private String sysUpdrNmMask;

    @SerializedName("sysUpdrNo")
    private int sysUpdrNo;

    @SerializedName("useYn")
    private String useYn;

    /**
     * Each getter returns the deserialized value as stored, so it gives null when its key was
     * absent.
     */
    public String getCtaLinkUrl() {
        return ctaLinkUrl;
    }

    public String getDvcMdlCode() {
        return dvcMdlCode;
    }

    public String getDvcMdlNm() {
        return dvcMdlNm;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMdlCode() {
        return mdlCode;
    }

    public String getSubTxt1() {
        return subTxt1;
    }

    public String getSubTxt2() {
        return subTxt2;
    }

    @Override
    public String toString() {
        // Prints only the registration and update numbers and times, the image fields, mapNo and
        // useYn. The values returned by the getters and the name, Enc, Hash and Mask fields are
        // left out of the text.
        return "UpgradeDeviceData{" +
                "sysRegrNo=" + sysRegrNo +
                ", sysRegDtm=" + sysRegDtm +
                ", sysUpdrNo=" + sysUpdrNo +
                ", sysUpdDtm=" + sysUpdDtm +
                ", imgFlNm='" + imgFlNm + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", mapNo=" + mapNo +
                ", useYn='" + useYn + '\'' +
                '}';
    }

}
