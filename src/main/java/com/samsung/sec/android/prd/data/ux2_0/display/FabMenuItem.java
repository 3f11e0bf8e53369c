package com.samsung.sec.android.prd.data.ux2_0.display;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson through the SerializedName keys. Fields without a getter here are parsed but not
 * read through this class.
 */
public class FabMenuItem {
    @SerializedName(value = "dispSeq")
    private String dispSeq;                  // 전시순서
    @SerializedName(value = "fabMenuTpCd")
    private String fabMenuTpCd;              // 메뉴타입코드
    @SerializedName(value = "iconDftImgPath")
    private String iconDftImgPath;           // icon이미지
    @SerializedName(value = "fabNo")
    private String fabNo;                    // fab Id
    @SerializedName(value = "menuEnNm")
    private String menuEnNm;                 // 메뉴 영문명
    @SerializedName(value = "menuNm")
    private String menuNm;                   // 메뉴명
    @SerializedName(value = "menuLink")
    private String menuLink;                 // 메뉴 링크
    @SerializedName(value = "delYn")
    private String delYn;                    // 삭제 여부
    @SerializedName(value = "sysRegrNo")
    private String sysRegrNo;                // 시스템 최초등록자 번호
    @SerializedName(value = "sysRegrNmEnc")
    private String sysRegrNmEnc;             // 시스템 최초등록자 명 암호화
    @SerializedName(value = "sysRegrNmHash")
    private String sysRegrNmHash;            // 시스템 최초등록자 명 해시
    @SerializedName(value = "sysRegrNmMask")
    private String sysRegrNmMask;            // 시스템 최초등록자 명 마스킹
    @SerializedName(value = "sysRegrNm")
    private String sysRegrNm;                // 시스템 최초등록자 명
    /**
     * Unlike the String registrant number, these three are long: an absent key leaves 0, and a
     * non-numeric value makes Gson fail the whole parse.
     */
    @SerializedName(value = "sysUpdrNo")
    private long sysUpdrNo;                 // 시스템 최종수정자 번호
    @SerializedName(value = "sysUpdrNmEnc")
    private String sysUpdrNmEnc;             // 시스템 최종수정자 명 암호화
    @SerializedName(value = "sysUpdrNmHash")
    private String sysUpdrNmHash;            // 시스템 최종수정자 명 해시
    @SerializedName(value = "sysUpdrNmMask")
    private String sysUpdrNmMask;            // 시스템 최종수정자 명 마스킹
    @SerializedName(value = "sysUpdrNm")
    private String sysUpdrNm;                // 시스템 최종수정자 명
    @SerializedName(value = "sysRegDtm")
    private long sysRegDtm;                 // 시스템 최초등록 일시
    @SerializedName(value = "sysUpdDtm")
    private long sysUpdDtm;                 // 시스템 최종수정 일시
    @SerializedName(value = "dispYn")
    private String dispYn;                   // 전시 여부
    /**
     * Display dates stay raw strings; nothing here parses or checks them.
     */
    @SerializedName(value = "dispStrtDtm")
    private String dispStrtDtm;              // 전시 시작 일시
    @SerializedName(value = "dispEndDtm")
    private String dispEndDtm;               // 전시 종료 일시
    @SerializedName(value = "iconAltText")
    private String iconAltText;                   // icon alt text
    @SerializedName(value = "menuHtml")
    private String menuHtml;
    /**
     * An absent key leaves 0.
     */
    @SerializedName(value = "stId")
    private int stId;                       // menu id
    public String getDispSeq() {
        return dispSeq;
    }
    public String getFabMenuTpCd() {
        return fabMenuTpCd;
    }
    public String getIconDftImgPath() {
        return iconDftImgPath;
    }
    public String getMenuLink() {
        return menuLink;
    }
    public String getMenuNm() {
        return menuNm;
    }
}
