/*
 * Lite only when the device first shipped at SDK 34 or later and has at most 3 GB RAM; the memory
 * query runs only if the SDK check passes.
 */
package com.samsung.android.rubin.sdk.common.condition

import android.content.Context

class RunestoneLiteDeviceConditionRepository : RunestoneLiteConditionRepository {
    override fun isLiteVersion(ctx: Context): Boolean =
        (isDeviceInitialVersionAboveUpsideCakeOS() && isTotalMemoryBelow3GB(ctx))
}
