/*
 * Pairs a sub-interest name with a gnbMenuNo, a field named as in GnbMenu.
 */
package com.samsung.sec.android.prd.data.ux2_0.interest;

public class SubInterestCategory {
    int gnbMenuNo;
    String subName;


    public int getGnbMenuNo() {
        return gnbMenuNo;
    }

    public String getSubName() {
        return subName;
    }
}
