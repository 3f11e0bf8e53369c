/*
 * Wraps one flag that is false unless set, because a boolean field defaults to false.
 */
package com.samsung.sec.android.prd.data.ux2_0.interest;

public class InterestStatus {
    boolean hasInterestCategory;

    public boolean hasInterestCategory() {
        return hasInterestCategory;
    }
}
