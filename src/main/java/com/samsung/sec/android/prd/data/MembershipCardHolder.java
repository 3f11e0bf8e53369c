/*
 * Keeps one card string in a static field, shared across the whole process.
 */
package com.samsung.sec.android.prd.data;

public class MembershipCardHolder {
    /**
     * Null until setMemberShipCard runs; each later call overwrites the previous value.
     */
    private static String memberShipCard;

    public static String getMemberShipCard() {
        return memberShipCard;
    }

    public static void setMemberShipCard(String memberShipCard) {
        MembershipCardHolder.memberShipCard = memberShipCard;
    }
}
