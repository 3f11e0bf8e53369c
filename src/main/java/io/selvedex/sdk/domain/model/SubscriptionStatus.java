/*
 * Holds notification subscription state as nine three-state flags. There is one informative flag,
 * a marketing flag overall and per channel, and the same set for night-time marketing. Every flag
 * starts as UNDEFINED, and the Builder sets flags one at a time while refusing UNDEFINED, so
 * UNDEFINED marks a flag that no setter changed. The abx: constants give the property key for each
 * flag, and the RESPONSE_ constants name reply fields; this class reads neither.
 * getStringBySubscriptionStatus and isSetAvailableSubscriptionType turn a flag value into display
 * text or into a check of whether it was set.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.component.AbxLog;

public class SubscriptionStatus {
    /**
     * UNDEFINED means no value has been given, and it is the only state the Builder setters
     * reject.
     */
    public enum Type {
        SUBSCRIBED,
        UNSUBSCRIBED,
        UNDEFINED;
    }

    public static final String RESPONSE_PROPERTIES = "properties";
    public static final String RESPONSE_RESULT_CODE = "result_code";
    public static final String RESPONSE_RESULT_DATA = "result_data";
    public static final String RESPONSE_RESULT_MSG = "result_msg";

    public static final String INFORMATIVE_NOTIFICATION_FLAG = "abx:info_flag";
    public static final String MARKETING_NOTIFICATION_FLAG = "abx:mkt_flag";
    public static final String MARKETING_NOTIFICATION_AT_NIGHT_FLAG = "abx:night_flag";

    public static final String MARKETING_NOTIFICATION_FLAG_FOR_PUSH_CHANNEL = "abx:mkt_push_flag";
    public static final String MARKETING_NOTIFICATION_FLAG_FOR_SMS_CHANNEL = "abx:mkt_sms_flag";
    public static final String MARKETING_NOTIFICATION_FLAG_FOR_KAKAO_CHANNEL = "abx:mkt_kakao_flag";
    public static final String MARKETING_NOTIFICATION_AT_NIGHT_FLAG_FOR_PUSH_CHANNEL = "abx:night_push_flag";
    public static final String MARKETING_NOTIFICATION_AT_NIGHT_FLAG_FOR_SMS_CHANNEL = "abx:night_sms_flag";
    public static final String MARKETING_NOTIFICATION_AT_NIGHT_FLAG_FOR_KAKAO_CHANNEL = "abx:night_kakao_flag";

    /**
     * These fields are public and mutable, so code outside the Builder can assign any value,
     * UNDEFINED included; the getters below simply return them.
     */
    public Type informativeNotificationFlag = Type.UNDEFINED;
    public Type marketingNotificationFlag = Type.UNDEFINED;
    public Type marketingNotificationFlagForPushChannel = Type.UNDEFINED;
    public Type marketingNotificationFlagForSmsChannel = Type.UNDEFINED;
    public Type marketingNotificationFlagForKakaoChannel = Type.UNDEFINED;
    public Type marketingNotificationAtNightFlag = Type.UNDEFINED;
    public Type marketingNotificationAtNightFlagForPushChannel = Type.UNDEFINED;
    public Type marketingNotificationAtNightFlagForSmsChannel = Type.UNDEFINED;
    public Type marketingNotificationAtNightFlagForKakaoChannel = Type.UNDEFINED;

    public Type getInformativeNotificationFlag() { return informativeNotificationFlag; }
    public Type getMarketingNotificationFlag() { return marketingNotificationFlag; }
    public Type getMarketingNotificationFlagForPushChannel() { return marketingNotificationFlagForPushChannel; }
    public Type getMarketingNotificationFlagForSmsChannel() { return marketingNotificationFlagForSmsChannel; }
    public Type getMarketingNotificationFlagForKakaoChannel() { return marketingNotificationFlagForKakaoChannel; }
    public Type getMarketingNotificationAtNightFlag() { return marketingNotificationAtNightFlag; }
    public Type getMarketingNotificationAtNightFlagForPushChannel() { return marketingNotificationAtNightFlagForPushChannel; }
    public Type getMarketingNotificationAtNightFlagForSmsChannel() { return marketingNotificationAtNightFlagForSmsChannel; }
    public Type getMarketingNotificationAtNightFlagForKakaoChannel() { return marketingNotificationAtNightFlagForKakaoChannel; }

    /**
     * Maps each state to display text, with UNDEFINED and the default branch sharing "Undefined".
     * A null argument throws NullPointerException, as any switch on a null enum does.
     */
    public String getStringBySubscriptionStatus(Type subscriptionStatus) {
        switch (subscriptionStatus) {
            case SUBSCRIBED: return "Subscribed";
            case UNSUBSCRIBED: return "Unsubscribed";
            case UNDEFINED:
            default: return "Undefined";
        }
    }

    /**
     * Each Builder owns one SubscriptionStatus, created in its constructor and changed in place by
     * every setter.
     */
    public static class Builder {
        public final SubscriptionStatus status;

        public Builder() {
            status = new SubscriptionStatus();
        }

        /**
         * Returns the same instance every time, not a copy, so setter calls made after build still
         * change a status that was already returned.
         */
        public SubscriptionStatus build() { return status; }

        public Builder setInformativeNotificationFlag(Type flag) {
            // Calling equals on the constant means a null flag is not rejected; it passes the
            // check and is stored as null. UNDEFINED is logged and the field keeps its earlier
            // value, so setting SUBSCRIBED and then UNDEFINED leaves SUBSCRIBED. Every setter
            // below follows this same rule.
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.informativeNotificationFlag = flag;
            return this;
        }
        public Builder setMarketingNotificationFlag(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationFlag = flag;
            return this;
        }
        public Builder setMarketingNotificationFlagForPushChannel(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationFlagForPushChannel = flag;
            return this;
        }
        public Builder setMarketingNotificationFlagForSmsChannel(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationFlagForSmsChannel = flag;
            return this;
        }
        public Builder setMarketingNotificationFlagForKakaoChannel(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationFlagForKakaoChannel = flag;
            return this;
        }

        public Builder setMarketingNotificationAtNightFlag(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationAtNightFlag = flag;
            return this;
        }
        public Builder setMarketingNotificationAtNightFlagForPushChannel(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationAtNightFlagForPushChannel = flag;
            return this;
        }
        public Builder setMarketingNotificationAtNightFlagForSmsChannel(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationAtNightFlagForSmsChannel = flag;
            return this;
        }

        public Builder setMarketingNotificationAtNightFlagForKakaoChannel(Type flag) {
            if(Type.UNDEFINED.equals(flag)) {
                AbxLog.e("invalid format: UNDEFINED is not allowed", false);
                return this;
            }
            status.marketingNotificationAtNightFlagForKakaoChannel = flag;
            return this;
        }
    }

    /**
     * Returns true for SUBSCRIBED and UNSUBSCRIBED and false for UNDEFINED. A null argument throws
     * NullPointerException because equals is called on it.
     */
    public boolean isSetAvailableSubscriptionType(Type subscriptionStatus) {
        return !subscriptionStatus.equals(Type.UNDEFINED);
    }

}
