/*
 * Device checks for the lite mode: total RAM of at most 3 GB, and a first SDK level of 34 or more.
 */
package com.samsung.android.rubin.sdk.common.condition

import android.app.ActivityManager
import android.content.Context
import android.os.Build

private const val MIN_RAM_SIZE_MB = 3 * 1024 // 3GB
private const val VERSION_CODE_UPSIDE_CAKE = 34

fun isTotalMemoryBelow3GB(ctx: Context): Boolean=
    ActivityManager.MemoryInfo().let {
        (ctx.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        // Integer division truncates, so exactly 3072 MB still returns true.
        return@let it.totalMem / (1024 * 1024) <= MIN_RAM_SIZE_MB
    }

fun isDeviceInitialVersionAboveUpsideCakeOS(): Boolean = (try {
    // Samsung-only field, absent from the AOSP Build.VERSION
    Build.VERSION::class.java.getField("SEM_FIRST_SDK_INT").getInt(null)
} catch (e: ReflectiveOperationException) {
    // Uses the running SDK level when that field cannot be read.
    Build.VERSION.SDK_INT
}) >= VERSION_CODE_UPSIDE_CAKE
