package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's Signal extension (the Adobe SDK is not served);
 * b() = registerExtension.
 */
public final class Signal {
    private Signal() {
    }

    public static void b() {
        MobileCore.registerExtension("Signal");
    }
}
