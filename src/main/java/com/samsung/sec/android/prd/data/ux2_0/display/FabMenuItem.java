package com.samsung.sec.android.prd.data.ux2_0.display;

import f5.c_2;

public class FabMenuItem {
    @c_2(value = "dispSeq")
    private String dispSeq;                  // 전시순서
    @c_2(value = "fabMenuTpCd")
    private String fabMenuTpCd;              // 메뉴타입코드
    @c_2(value = "iconDftImgPath")
    private String iconDftImgPath;           // icon이미지
    @c_2(value = "fabNo")
    private String fabNo;                    // fab Id
    @c_2(value = "menuEnNm")
    private String menuEnNm;                 // 메뉴 영문명
    @c_2(value = "menuNm")
    private String menuNm;                   // 메뉴명
    @c_2(value = "menuLink")
    private String menuLink;                 // 메뉴 링크
    @c_2(value = "delYn")
    private String delYn;                    // 삭제 여부
    @c_2(value = "sysRegrNo")
    private String sysRegrNo;                // 시스템 최초등록자 번호
    @c_2(value = "sysRegrNmEnc")
    private String sysRegrNmEnc;             // 시스템 최초등록자 명 암호화
    @c_2(value = "sysRegrNmHash")
    private String sysRegrNmHash;            // 시스템 최초등록자 명 해시
    @c_2(value = "sysRegrNmMask")
    private String sysRegrNmMask;            // 시스템 최초등록자 명 마스킹
    @c_2(value = "sysRegrNm")
    private String sysRegrNm;                // 시스템 최초등록자 명
    @c_2(value = "sysUpdrNo")
    private long sysUpdrNo;                 // 시스템 최종수정자 번호
    @c_2(value = "sysUpdrNmEnc")
    private String sysUpdrNmEnc;             // 시스템 최종수정자 명 암호화
    @c_2(value = "sysUpdrNmHash")
    private String sysUpdrNmHash;            // 시스템 최종수정자 명 해시
    @c_2(value = "sysUpdrNmMask")
    private String sysUpdrNmMask;            // 시스템 최종수정자 명 마스킹
    @c_2(value = "sysUpdrNm")
    private String sysUpdrNm;                // 시스템 최종수정자 명
    @c_2(value = "sysRegDtm")
    private long sysRegDtm;                 // 시스템 최초등록 일시
    @c_2(value = "sysUpdDtm")
    private long sysUpdDtm;                 // 시스템 최종수정 일시
    @c_2(value = "dispYn")
    private String dispYn;                   // 전시 여부
    @c_2(value = "dispStrtDtm")
    private String dispStrtDtm;              // 전시 시작 일시
    @c_2(value = "dispEndDtm")
    private String dispEndDtm;               // 전시 종료 일시
    @c_2(value = "iconAltText")
    private String iconAltText;                   // icon alt text
    @c_2(value = "menuHtml")
    private String menuHtml;
    @c_2(value = "stId")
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
