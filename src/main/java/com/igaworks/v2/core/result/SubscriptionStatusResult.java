/*
 * Carries the result code and message of a subscription-status reply and maps a status string to a
 * SubscriptionStatus.Type. isSuccess compares result_code against one constant, and the other
 * constants name further codes that callers can compare against.
 */
package com.igaworks.v2.core.result;

import io.selvedex.sdk.domain.model.SubscriptionStatus;

public class SubscriptionStatusResult extends ApiResult {

    int result_code;

    String result_msg;

    public static final int RESULT_CODE_SUCCESS                         = 2000;
    public static final int RESULT_CODE_UNAUTHORIZED                    = 4001;
    public static final int RESULT_CODE_INVALID_REGION                  = 4002;
    public static final int RESULT_CODE_BLOCKED_ACCOUNT                 = 4003;
    public static final int RESULT_CODE_RATE_LIMIT_EXCEEDED             = 4004;
    public static final int RESULT_CODE_INTERNAL_SERVER_ERROR           = 5000;
    public static final int RESULT_CODE_SERVICE_MAINTENANCE             = 5001;

    public static final int RESULT_CODE_USER_ID_REQUIRED                = -254;
    public static final int RESULT_CODE_PROPERTY_REQUIRED               = -253;
    public static final int RESULT_CODE_UNKNOWN_ERROR                  = -255;

    public int getResultCode() {
        return result_code;
    }

    public String getResultMessage() {
        return result_msg;
    }

    @Override
    public boolean isSuccess()
    {
        // Every other code counts as failure, including the negative ones: 4004 or -255 both give
        // false.
        return result_code == RESULT_CODE_SUCCESS;
    }


    public SubscriptionStatus.Type getSubscriptionTypeByValue(String value) {
        // Matching is exact and case-sensitive, so "subscribed" falls through to UNDEFINED. A null
        // value throws NullPointerException, because a switch on a String calls hashCode.
        switch (value) {
            case "Subscribed":
                return SubscriptionStatus.Type.SUBSCRIBED;
            case "Unsubscribed":
                return SubscriptionStatus.Type.UNSUBSCRIBED;
            default:
                return SubscriptionStatus.Type.UNDEFINED;
        }
    }
}
