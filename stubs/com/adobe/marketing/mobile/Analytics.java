package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's Analytics extension (the Adobe SDK is not served);
 * d() = registerExtension.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void d() {
        MobileCore.registerExtension("Analytics");
    }
}
