/*
 * Carries one member's tier code and name, member ID, status, a type and message, and a comment
 * count. toString renders every field as text.
 */
package com.samsung.sec.android.prd.data;

public class MembershipInfo {

    private String memtier;
    private String memtiernm;
    private String memid;
    private String zzmemstatus;

    private String evtype;
    private String evmessage;

    public int getCmntCnt() {
        return cmntCnt;
    }

    /**
     * A primitive int, so it reads as 0 if never assigned.
     */
    private int cmntCnt;

    public String getEvtype() {
        return evtype;
    }

    public String getMemid() {
        return memid;
    }

    public String getMemtier() {
        return memtier;
    }

    public String getMemtiernm() {
        return memtiernm;
    }

    public String getZzmemstatus() {
        return zzmemstatus;
    }

    /**
     * Includes evmessage, which has no getter, and prints null fields as "null". The int cmntCnt
     * is quoted like the strings, e.g. cmntCnt='3'.
     */
    @Override
    public String toString() {
        return "MembershipInfoData{" +
                "memtier='" + memtier + '\'' +
                ", memtiernm='" + memtiernm + '\'' +
                ", memid='" + memid + '\'' +
                ", zzmemstatus='" + zzmemstatus + '\'' +
                ", evtype='" + evtype + '\'' +
                ", evmessage='" + evmessage + '\'' +
                ", cmntCnt='" + cmntCnt + '\'' +
                '}';
    }


}
