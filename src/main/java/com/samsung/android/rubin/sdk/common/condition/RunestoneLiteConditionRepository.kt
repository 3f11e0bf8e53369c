/*
 * Contract for deciding, from a Context, whether the lite version applies.
 */
package com.samsung.android.rubin.sdk.common.condition

import android.content.Context

interface RunestoneLiteConditionRepository {
    fun isLiteVersion(ctx: Context): Boolean
}
