package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's Assurance extension (the Adobe SDK is not served);
 * b() = registerExtension.
 */
public final class Assurance {
    private Assurance() {
    }

    public static void b() {
        MobileCore.registerExtension("Assurance");
    }
}
