package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's Identity extension (the Adobe SDK is not served);
 * c() = registerExtension.
 */
public final class Identity {
    private Identity() {
    }

    public static void c() {
        MobileCore.registerExtension("Identity");
    }
}
