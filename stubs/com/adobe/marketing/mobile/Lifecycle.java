package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's Lifecycle extension (the Adobe SDK is not served);
 * b() = registerExtension.
 */
public final class Lifecycle {
    private Lifecycle() {
    }

    public static void b() {
        MobileCore.registerExtension("Lifecycle");
    }
}
