/*
 * Stores the given context and deeplink in the inherited fields, unchanged.
 */
package com.igaworks.v2.core.result;

import android.content.Context;

public class OnDeferredDeeplinkResult extends ResultWithDeeplink {

    public OnDeferredDeeplinkResult(Context context, String deeplink) {
        this.context = context;
        this.deeplink = deeplink;
    }
}
