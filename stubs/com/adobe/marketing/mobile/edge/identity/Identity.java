package com.adobe.marketing.mobile.edge.identity;

import com.adobe.marketing.mobile.MobileCore;

/**
 * Stand-in for Adobe Experience Platform's Edge Identity extension (the Adobe SDK is not served);
 * a() = registerExtension.
 */
public final class Identity {
    private Identity() {
    }

    public static void a() {
        MobileCore.registerExtension("EdgeIdentity");
    }
}
