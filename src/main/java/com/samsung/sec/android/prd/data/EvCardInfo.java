/*
 * Carries a member's card details as strings: a type and message, a card count, representative
 * card fields and a balance. Only five of the fourteen fields have getters; the rest cannot be
 * read from outside this class.
 */
package com.samsung.sec.android.prd.data;

public class EvCardInfo {
    private String deccardid;

    private String evtype;
    private String evmessage;
    /**
     * Held as a String, so numeric use needs parsing and a plan for a failed parse.
     */
    private String evcardcnt;
    private String evrepcardgubn;
    private String evrepcardno;

    private String evrepcreatedon;
    private String evrepcardtype1;
    private String evrepcardtype1nm;
    private String evrepcardtype2;
    private String evrepcardtype2nm;
    private String evrepcardtype3;
    private String evrepcardtype3nm;
    private String evbalamt;

    public String getEvcardcnt() {
        return evcardcnt;
    }

    public String getEvmessage() {
        return evmessage;
    }

    public String getEvrepcardgubn() {
        return evrepcardgubn;
    }

    public String getEvrepcardno() {
        return evrepcardno;
    }

    public String getEvtype() {
        return evtype;
    }
}
