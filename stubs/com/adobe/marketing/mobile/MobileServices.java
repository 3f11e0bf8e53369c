package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's MobileServices extension (the Adobe SDK is not served);
 * b() = registerExtension.
 */
public final class MobileServices {
    private MobileServices() {
    }

    public static void b() {
        MobileCore.registerExtension("MobileServices");
    }
}
