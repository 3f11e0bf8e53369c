package com.google.android.gms.internal.firebase_auth_api;

/**
 * Stand-in for Firebase Auth's second-factor enrollment record (R8 name wj, not served):
 * S() = enrollment time, U() = display name, V() = enrollment id, W() = phone number.
 */
public class wj {
    private final long enrolledAt;
    private final String displayName;
    private final String enrollmentId;
    private final String phoneNumber;

    public wj(String enrollmentId, String displayName, long enrolledAt, String phoneNumber) {
        this.enrollmentId = enrollmentId;
        this.displayName = displayName;
        this.enrolledAt = enrolledAt;
        this.phoneNumber = phoneNumber;
    }

    public long S() {
        return enrolledAt;
    }

    public String U() {
        return displayName;
    }

    public String V() {
        return enrollmentId;
    }

    public String W() {
        return phoneNumber;
    }
}
