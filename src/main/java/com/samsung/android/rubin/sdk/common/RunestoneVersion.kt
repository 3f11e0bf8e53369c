/*
 * Reads the installed Runestone app's version name and version code from the package manager. Each
 * value is worked out once, on first access, and then cached. If the package is missing or the
 * lookup throws, the matching message is passed to the logger and a not-installed value is
 * returned instead of an exception. The logger is looked up in the service locator only when one
 * of these messages is written.
 */
package com.samsung.android.rubin.sdk.common

import android.content.Context
import android.content.pm.PackageManager

import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d

class RunestoneVersion(ctx: Context) {

    companion object {
        const val RUNESTONE_PACKAGE = "com.samsung.android.rubin.app"
        const val NOT_INSTALLED = "0.0.0.0"
        const val NOT_INSTALLED_CODE = 0L
    }

    /**
     * The lazy holds a function, so the moduleMap lookup runs again on every call. A missing or
     * wrongly typed entry makes the cast fail, and that error is rethrown as
     * NotRegisteredException.
     */
    private val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Widens the Int versionCode to Long. NOT_INSTALLED_CODE (0) marks an app that is absent or
     * could not be read.
     */
    val appVersionCode by lazy {
        try {
            ctx.applicationContext.packageManager.getPackageInfo(
                RUNESTONE_PACKAGE, 0
            ).versionCode.toLong()
        } catch (e: Exception) {
            // NameNotFoundException means the package is absent. Other exceptions get a different
            // message but the same fallback.
            if (e is PackageManager.NameNotFoundException) {
                logger.d("Runestone package not found!!")
            } else {
                logger.d("Undefined exception caught!!")
            }
            NOT_INSTALLED_CODE
        }
    }

    /**
     * A package with no versionName also yields NOT_INSTALLED, which AppVersion parses as 0.0.
     */
    val appVersion by lazy {
        try {
            ctx.applicationContext.packageManager.getPackageInfo(
                RUNESTONE_PACKAGE, 0
            ).versionName ?: NOT_INSTALLED
        } catch (e: Exception) {
            if (e is PackageManager.NameNotFoundException) {
                logger.d("Runestone package not found!!")
            } else {
                logger.d("Undefined exception caught!!")
            }
            NOT_INSTALLED
        }
    }
}
