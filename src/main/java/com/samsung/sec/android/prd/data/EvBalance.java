/*
 * Holds a single balance amount, kept as a String.
 */
package com.samsung.sec.android.prd.data;

public class EvBalance {

    private String evbalamt;

    /**
     * The amount is text, so arithmetic on it needs parsing first.
     */
    public String getEvbalamt() {
        return evbalamt;
    }
}
