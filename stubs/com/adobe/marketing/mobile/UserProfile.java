package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's UserProfile extension (the Adobe SDK is not served);
 * b() = registerExtension.
 */
public final class UserProfile {
    private UserProfile() {
    }

    public static void b() {
        MobileCore.registerExtension("UserProfile");
    }
}
