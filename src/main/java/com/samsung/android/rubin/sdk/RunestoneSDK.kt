/*
 * Gives static helpers for the Runestone app: reading its version, checking whether its package is
 * enabled, and opening its settings screens through an implicit intent. Every page opener calls
 * one private builder that sets the action, a target page code and any optional extras. Both the
 * context used to unregister receivers and the logger come from RunestoneSdkSL, and setLogger
 * replaces the logger there.
 */
package com.samsung.android.rubin.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED

import com.samsung.android.rubin.sdk.common.DefaultSDKLogger
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.logDebug

object RunestoneSDK {
    private const val RUNESTONE_PACKAGE = "com.samsung.android.rubin.app"
    fun getRunestoneVersion(ctx: Context): String {
        val version = RunestoneVersion(ctx)
        return version.appVersion
    }

    fun getRunestoneVersionCode(ctx: Context): Long {
        return RunestoneVersion(ctx).appVersionCode
    }

    /**
     * Returns true for the default or enabled state and false for disabled states; a missing
     * package makes getApplicationEnabledSetting throw IllegalArgumentException, which also gives
     * false.
     */
    fun isRunestonePackageAvailable(ctx: Context): Boolean {
        val pm = ctx.packageManager
        val state: Int
        return try {
            state = pm.getApplicationEnabledSetting(RUNESTONE_PACKAGE)
            (state == COMPONENT_ENABLED_STATE_DEFAULT || state == COMPONENT_ENABLED_STATE_ENABLED)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
        // Invokes the context provider held by RunestoneSdkSL, so a receiver registered on a
        // different context makes unregisterReceiver throw.
        val ctx = RunestoneSdkSL.get<Context>().invoke()
        ctx.unregisterReceiver(receiver)
    }

    private fun moveToRunestonePage(
        ctx: Context,
        targetPage: Int,
        packageName: String? = null,
        uiPackageName: String? = null,
        flags: Int? = null
    ) {
        // Extras are added only when non-null, and flags replace the intent's flags; for example,
        // moveToAppsPage with a package name sends targetPage 2 plus packageName.
        val intent = Intent().apply {
            action = "com.samsung.android.rubin.CS_SETTINGS"
            putExtra("targetPage", targetPage)

            if (packageName != null) {
                putExtra("packageName", packageName)
            }
            if (uiPackageName != null) {
                putExtra("uiPackageName", uiPackageName)
            }
            if (flags != null) {
                setFlags(flags)
            }
        }
        ctx.startActivity(intent)
    }

    public fun moveToAppsPage(ctx: Context, flags: Int? = null) {
        moveToRunestonePage(ctx, TARGET_PAGE_APPS, flags = flags)
    }

    public fun moveToAppsPage(ctx: Context, packageName: String? = null, uiPackageName: String? = null, flags: Int? = null) {
        moveToRunestonePage(ctx, TARGET_PAGE_APPS, packageName, uiPackageName, flags)
    }

    public fun moveToMainPage(ctx: Context, flags: Int? = null) {
        moveToRunestonePage(ctx, TARGET_PAGE_MAIN, flags = flags)
    }

    public fun moveToSiPage(ctx: Context, flags: Int? = null) {
        moveToRunestonePage(ctx, TARGET_PAGE_SI, flags = flags)
    }

    /**
     * Looks up the logger in RunestoneSdkSL on each call rather than caching it.
     */
    public fun logD(message: String) {
        logDebug(RunestoneSdkSL.get<RunestoneLogger>(), message)
    }

    public fun setLogger(logger: RunestoneLogger = DefaultSDKLogger()) {
        RunestoneSdkSL.setLogger(logger)
    }
}

/**
 * Page codes sent as the targetPage extra by moveToRunestonePage.
 */
private const val TARGET_PAGE_MAIN = 1
private const val TARGET_PAGE_APPS = 2
private const val TARGET_PAGE_SI = 4
